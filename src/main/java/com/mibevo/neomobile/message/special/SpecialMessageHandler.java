package com.mibevo.neomobile.message.special;

import android.util.Base64;

import com.google.gson.Gson;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.message.FeatureType;
import com.mibevo.neomobile.message.MessageHandler;
import com.mibevo.neomobile.message.featurepayload.FeatureAndPayload;
import com.mibevo.neomobile.message.snapshot.SnapshotMessage;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SpecialMessageHandler encodes/decodes snapshot messages according to the fixed format:
 * := feature|payload
 * feature - (e.g., snapshot).
 * payload - serialized JSON body of the snapshot message, encoded with Base64.
 *
 * The feature|payload text is sent as the "messageBody" parameter of a private special message.
 */

public final class SpecialMessageHandler implements MessageHandler {
	private final Host host;

	public interface Host {
		void postEvent(int type, Object... parameters);
		void sendSpecialMessage(String rawMessage);
		List<Participant2> getMessages();
	}

	public SpecialMessageHandler(Host host) {
		this.host = host;
	}

	/**
	 * Checks whether the snapshot message refers to an entry of the local participant
	 *
	 * @param snapshotMessage snapshot message
	 * @return whether the current snapshot message is sent to me
	 */
	public final boolean isSentToMe(SnapshotMessage snapshotMessage) {
		// Keeps scanning after a match; the result is true if any entry with that id belongs to
		// the local participant.
		boolean isSentToMe = false;
		for (Participant2 message : host.getMessages()) {
			if (message.id.equals(snapshotMessage.snapshotOf) && message.participant.isLocal()) {
				isSentToMe = true;
			}
		}

		LogUtils.debug("SpecialMessageHandler", "isSentToMe " + isSentToMe);

		return isSentToMe;
	}

	/**
	 * To find name of the person who sent snapshot message
	 *
	 * @param snapshotMessage snapshot message
	 * @return  name of the person who sent snapshot message
	 */
	public final String getSendByName(SnapshotMessage snapshotMessage) {
		// Falls back to an empty string when no sender matches; on several matches the last one
		// wins.
		String sendByName = "";
		for (Participant2 message : host.getMessages()) {
			if (message.participant.id.equals(snapshotMessage.sendBy)) {
				sendByName = message.name;
			}
		}

		LogUtils.debug("SpecialMessageHandler", "getSendByName sendByName[" + sendByName + "]");
		return sendByName;
	}

	@Override
	public final void handle(SnapshotMessage snapshotMessage) {
		LogUtils.verbose("SpecialMessageHandler", "handleSnapshotSpecialMessage, " + "snapshotMessage " + snapshotMessage);
		// The JSON text becomes the payload body; its field names come from the serialized names
		// on SnapshotMessage.
		final String messageBody = new Gson().toJson(snapshotMessage);

		LogUtils.verbose("SpecialMessageHandler", "FeatureAndPayload, messageBody[" + messageBody + "]");

		// getBytes uses the platform default charset, while decodeFeaturePayload reads UTF-8, so
		// both must agree for non-ASCII names. NO_WRAP keeps the payload on one line.
		String featurePayloadEncoded = Base64.encodeToString(messageBody.getBytes(), Base64.NO_WRAP);
		LogUtils.verbose("SpecialMessageHandler", "FeatureAndPayload, featurePayloadEncoded[" + featurePayloadEncoded + "]");

		FeatureAndPayload featureAndPayload = new FeatureAndPayload(FeatureType.SNAPSHOT.featureName, featurePayloadEncoded);
		SpecialChatMessage specialChatMessage = new SpecialChatMessage(featureAndPayload);

		FeatureAndPayload featureAndMessageBody = specialChatMessage.featureAndPayload;
		LogUtils.verbose("FeatureAndPayloadFactory", "FeatureAndPayload, featureAndMessageBody[" + featureAndMessageBody + "]");


		// Base64 output contains no "|", so the first "|" always separates feature from payload.
		final String chatMessage = featureAndMessageBody.featureName + "|" + featureAndMessageBody.payload;

		// HashMap order is unspecified, so the encoded parameter order can differ between runs.
		final Map<String, String> parameters = new HashMap<>();
		parameters.put("messageBody", chatMessage);
		parameters.put("msgType", "MSGTYPE_PRIVATE");
		parameters.put("msgClass", "MSGCLASS_HUNTER");

		// The codec splits on ";" and ":", so neither may appear in the values; Base64 and the
		// fixed values here contain neither.
		final String specialMessageChatMessage = "SpecialMessage::" + SpecialMessageCodec.encodeBody(parameters);
		LogUtils.verbose("SpecialMessageHandler", "handleSnapshotSpecialMessage, specialMessageText[" + specialMessageChatMessage + "]");

		host.sendSpecialMessage(specialMessageChatMessage);
	}

	public static String decodeFeaturePayload(String featurePayload) {
		LogUtils.verbose("SpecialMessageHandler", "FeatureAndPayload, featurePayloadBase64[" + featurePayload + "]");

		String featurePayloadDecoded = null;

		byte[] data;
		try {
			// Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
			// here.
			data = Base64.decode(featurePayload, Base64.NO_WRAP);
			featurePayloadDecoded = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		LogUtils.verbose("SpecialMessageHandler", "FeatureAndPayload, featurePayloadDecoded[" + featurePayloadDecoded + "]");

		return featurePayloadDecoded;
	}

}
