/*
 * Builds a PEM bundle of CA certificates in app-private storage and rewrites it only when the set
 * of Android system CA aliases differs from the set last saved in settings. updateCertificates
 * loads the AndroidCAStore key store into the keyStore field first, because getSystemCertificates
 * and writeSystemCertificatesToFile read that field. The file holds one Base64 PEM block per
 * system certificate, followed by the bytes of the app's raw ca_certificates resource. After a
 * rewrite the alias set is saved. certificatesFilePath is set on both branches, so callers read it
 * after updateCertificates returns.
 */
package com.mibevo.neomobile.util;

import android.content.Context;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CertificatesInitializer
{
	private static final String LOG_TAG = "CertificatesInitializer";

	private static final String CERTIFICATES_FILE_NAME = "ca-certificates.crt";

	private final Context context;
	/**
	 * Persistent settings holding the alias set recorded at the last file rewrite.
	 */
	private final Settings certificateStore;
	/**
	 * Null until updateCertificates runs.
	 */
	private KeyStore keyStore;
	/**
	 * Null until updateCertificates completes.
	 */
	public String certificatesFilePath;

	public CertificatesInitializer(Context context)
	{
		this.context = context;
		this.certificateStore = new SharedPreferencesSettings(this.context);
	}

	public final void updateCertificates()
	{
		LogUtils.info(LOG_TAG, ">> startFetching");

		try
		{
			this.keyStore = initializeKeyStore();
		}
		catch (KeyStoreException e)
		{
			// A key store failure is rethrown unchecked, so the method never goes on to build a
			// file without system certificates.
			throw new IllegalStateException(e);
		}

		LogUtils.info(LOG_TAG, ">> updateCertificatesFile");
		long time = System.currentTimeMillis();

		// Resolves the name inside the app's private files directory; the file may not exist yet.
		File certificatesFile = context.getFileStreamPath(CERTIFICATES_FILE_NAME);
		Set<String> localCertificates = getLocalCertificates();
		List<String> systemCertificates = getSystemCertificates();
		// Only aliases are compared, not certificate contents, so a certificate replaced under the
		// same alias does not trigger a rewrite.
		if (isSystemCertificatesChanged(localCertificates, systemCertificates))
		{
			writeCertificatesToFile(certificatesFile, systemCertificates);

			// Copied into a HashSet because the settings store takes a Set; any duplicate aliases
			// in the list collapse into one.
			Set<String> updatedCertificates = new HashSet<>(systemCertificates);
			updateLocalCertificates(updatedCertificates);
			LogUtils.info(LOG_TAG, "updateCertificatesFile, successfully wrote ca certificates"
					+ " certificatesFile: " + certificatesFile.getPath());
		}
		else
		{
			LogUtils.info(LOG_TAG, "updateCertificatesFile, certificate file is up to date " + certificatesFile.getPath());
		}
		certificatesFilePath = certificatesFile.getPath();
		LogUtils.debug(LOG_TAG, "<< updateCertificatesFile, took [" + (System.currentTimeMillis() - time) + "] milliseconds");
	}

	private static KeyStore initializeKeyStore() throws KeyStoreException
	{
		final long startTimestamp = System.currentTimeMillis();
		LogUtils.debug(LOG_TAG, ">> initializeKeyStore");

		// AndroidCAStore is Android's key store type for the installed CA certificates. It needs
		// no stream or password, hence load(null, null).
		KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
		try
		{
			keyStore.load(null, null);
			LogUtils.debug(LOG_TAG, "initializeKeyStore, keyStore size [" + keyStore.size() + "]");
		}
		catch (IOException | NoSuchAlgorithmException | CertificateException e)
		{
			throw new RuntimeException(e);
		}

		LogUtils.debug(LOG_TAG, "<< initializeKeyStore, took [" + (System.currentTimeMillis() - startTimestamp) + "] milliseconds");
		return keyStore;
	}

	private Set<String> getLocalCertificates()
	{
		LogUtils.info(LOG_TAG, "getLocalCertificates");
		LogUtils.debug(LOG_TAG, "getLocalCertificates, local certificates count [" + certificateStore.getAppCertificates().size() + "]");
		return certificateStore.getAppCertificates();
	}

	/**
	 * new FileOutputStream truncates any existing file, so the bundle is rebuilt whole: system
	 * blocks first, then the bundled resource. If an IOException occurs it is printed and the path
	 * is still returned.
	 */
	private String writeCertificatesToFile(File certificatesFile, List<String> certificates)
	{
		LogUtils.debug(LOG_TAG, ">> writeCertificatesToFile");
		long time = System.currentTimeMillis();

		try
		{
			FileOutputStream fileOutputStream = new FileOutputStream(certificatesFile);
			// Returns the same stream it was given, which stays open for the resource bytes
			// appended next.
			fileOutputStream = writeSystemCertificatesToFile(fileOutputStream, certificates);

			writeInternalCAToFile(fileOutputStream);

			fileOutputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		LogUtils.debug(LOG_TAG, "<< writeCertificatesToFile, took [" + (System.currentTimeMillis() - time) + "] milliseconds");
		return certificatesFile.getPath();
	}

	private List<String> getSystemCertificates()
	{
		LogUtils.info(LOG_TAG, ">> getSystemCertificates");
		long time = System.currentTimeMillis();

		List<String> serial_numbers_current = null;
		try
		{
			serial_numbers_current = Collections.list(keyStore.aliases());
			LogUtils.debug(LOG_TAG, "getSystemCertificates, system certificates count [" + serial_numbers_current.size() + "]");
		}
		catch (KeyStoreException e)
		{
			e.printStackTrace();
		}

		LogUtils.debug(LOG_TAG, "<< getSystemCertificates, took [" + (System.currentTimeMillis() - time) + "] milliseconds");
		return serial_numbers_current;
	}

	/**
	 * Reports a change when the counts differ, or when any system alias is missing from the local
	 * set. The loop adds each system alias into the passed local set as it checks.
	 */
	private static boolean isSystemCertificatesChanged(Set<String> localCertificates, List<String> systemCertificates)
	{
		LogUtils.info(LOG_TAG, ">> isSystemCertificatesChanged");
		long time = System.currentTimeMillis();

		boolean certificatesChanged = false;
		// Example: local {a, b} and system [a, b, c] differ in size, so the result is true without
		// comparing names.
		if (localCertificates.size() != systemCertificates.size())
		{
			return true;
		}
		else
		{
			for (String serialNumber : systemCertificates)
			{
				if (certificatesChanged)
				{
					break;
				}
				// Set.add returns true only when the alias was absent. With local {a, b} and
				// system [a, c], adding a gives false and adding c gives true. The loop then
				// breaks at the top of its next pass, or ends if c was last.
				certificatesChanged = localCertificates.add(serialNumber);
			}
		}
		LogUtils.debug(LOG_TAG, "<< isSystemCertificatesChanged, took [" + (System.currentTimeMillis() - time) + "] milliseconds");

		return certificatesChanged;
	}

	private void updateLocalCertificates(Set<String> updatedCertificates)
	{
		LogUtils.info(LOG_TAG, "updateLocalCertificates");
		certificateStore.setAppCertificates(updatedCertificates);
	}

	private void writeInternalCAToFile(FileOutputStream fileOutputStream)
	{
		LogUtils.info(LOG_TAG, ">> writeInternalCAToFile");
		long time = System.currentTimeMillis();
		// The bundled CA resource is appended after the system certificates, so the file also
		// carries the app's own CAs.
		InputStream caStream = context.getResources().openRawResource(R.raw.ca_certificates);

		byte[] buffer = new byte[1024];
		int bytesRead;
		try
		{
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((bytesRead = caStream.read(buffer)) != -1)
			{
				fileOutputStream.write(buffer, 0, bytesRead);
			}
			caStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		LogUtils.debug(LOG_TAG, "<< writeInternalCAToFile, took [" + (System.currentTimeMillis() - time) + "] milliseconds");
	}

	private static byte[] certificateToBytesArray(Certificate certificate)
	{
		LogUtils.debug(LOG_TAG, ">> certificateToBytesArray");
		long time = System.currentTimeMillis();

		byte[] encoded = null;
		try
		{
			// getEncoded gives the DER bytes, which the PEM block below Base64-encodes.
			encoded = certificate.getEncoded();
		}
		catch (CertificateEncodingException e)
		{
			e.printStackTrace();
		}

		LogUtils.debug(LOG_TAG, "<< certificateToBytesArray, took [" + (System.currentTimeMillis() - time) + "] milliseconds");
		return encoded;
	}

	private FileOutputStream writeSystemCertificatesToFile(FileOutputStream fileOutputStream, List<String> certificates)
	{
		LogUtils.debug(LOG_TAG, ">> writeSystemCertificatesToFile");
		long time = System.currentTimeMillis();

		// One PEM block is written per alias. If an alias throws IOException or KeyStoreException,
		// the error is printed and the loop moves on, leaving whatever that alias had already
		// written in the file.
		for (String nextElement : certificates)
		{
			try
			{
				fileOutputStream.write("-----BEGIN CERTIFICATE-----\n".getBytes());
				byte[] encoded = certificateToBytesArray(keyStore.getCertificate(nextElement));

				LogUtils.debug(LOG_TAG, ">> base64EncodeToFile");
				long base64EncodeTime = System.currentTimeMillis();

				// Base64 output alphabet; each 6-bit value from 0 to 63 indexes one character.
				byte[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
				int totalBytesRemaining = encoded.length;
				int index = 0;
				int lineLength = 0;
				// Each full group of 3 bytes becomes 4 characters. For bytes 77, 97 and 110 the
				// indexes are 77>>2 = 19, ((77<<4)&0x3F)+(97>>4) = 16+6 = 22,
				// ((97<<2)&0x3F)+(110>>6) = 4+1 = 5, and 110&0x3F = 46, giving "TWFu".
				while (totalBytesRemaining >= 3)
				{
					int b1 = encoded[index] & 0xFF;
					int b2 = encoded[index + 1] & 0xFF;
					int b3 = encoded[index + 2] & 0xFF;
					fileOutputStream.write(alphabet[(b1 >> 2)]);
					// (b1<<4)&0x3F keeps b1's low 2 bits in positions 4–5, and b2>>4 fills the low
					// 4 bits.
					fileOutputStream.write(alphabet[((b1 << 4) & 0x3F) + (b2 >> 4)]);
					fileOutputStream.write(alphabet[((b2 << 2) & 0x3F) + (b3 >> 6)]);
					fileOutputStream.write(alphabet[b3 & 0x3F]);
					index += 3;
					totalBytesRemaining -= 3;
					lineLength += 4;
					// A newline after 64 characters, which is 16 groups or 48 input bytes, as PEM
					// line length requires.
					if (lineLength >= 64)
					{
						fileOutputStream.write(10);
						lineLength = 0;
					}
				}
				// One leftover byte gives 2 characters plus two padding characters; 61 is '=' in
				// ASCII. Example: byte 255 encodes as "/w==".
				if (totalBytesRemaining == 1)
				{
					int b1 = encoded[index] & 0xFF;
					fileOutputStream.write(alphabet[(b1 >> 2)]);
					fileOutputStream.write(alphabet[((b1 << 4) & 0x3F)]);
					fileOutputStream.write(61);
					fileOutputStream.write(61);
					lineLength += 4;
				}
				else if (totalBytesRemaining == 2)
				{
					// Two leftover bytes give 3 characters plus one '='.
					int b1 = encoded[index] & 0xFF;
					int b2 = encoded[index + 1] & 0xFF;
					fileOutputStream.write(alphabet[(b1 >> 2)]);
					fileOutputStream.write(alphabet[((b1 << 4) & 0x3F) + (b2 >> 4)]);
					fileOutputStream.write(alphabet[((b2 << 2) & 0x3F)]);
					fileOutputStream.write('=');
					lineLength += 4;
				}
				// Ends the last partial line; when the length is an exact multiple of 48 bytes,
				// the newline was already written in the loop.
				if (lineLength != 0)
				{
					fileOutputStream.write(10);
				}
				LogUtils.debug(LOG_TAG, "<< base64EncodeToFile, took [" + (System.currentTimeMillis() - base64EncodeTime) + "] milliseconds");

				fileOutputStream.write("-----END CERTIFICATE-----\n".getBytes());
			}
			catch (IOException | KeyStoreException e)
			{
				e.printStackTrace();
			}
		}
		LogUtils.debug(LOG_TAG, "<< writeSystemCertificatesToFile, took [" + (System.currentTimeMillis() - time) + "] milliseconds");

		return fileOutputStream;
	}
}
