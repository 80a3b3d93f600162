/*
 * Converts between a parameter map and flat key:value;key:value text. encodeBody joins entries in
 * the map's iteration order. decodeParameters splits the text back into a HashMap and skips any
 * pair that does not split into exactly two parts, so keys or values containing ':' or ';' do not
 * survive a round trip.
 */
package com.mibevo.neomobile.message.special;

import com.mibevo.neomobile.util.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class SpecialMessageCodec {
	public static String SPECIAL_MESSAGE_KEY_VALUE_DECODER_TAG = "SpecialMessageKeyValueDecoder";

	public static String encodeBody(Map<String, String> parameters) {
		final StringBuilder chatMessage = new StringBuilder();

		for(Map.Entry<String, String> parameter : parameters.entrySet()) {
			chatMessage.append(parameter.getKey() + ":" + parameter.getValue());
			chatMessage.append(";");
		}

		// Removes the trailing semicolon; for an empty map the builder is empty, and
		// deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		chatMessage.deleteCharAt(chatMessage.length() - 1);

		LogUtils.verbose(SPECIAL_MESSAGE_KEY_VALUE_DECODER_TAG, "encodeBodyFromParameters, chatMessage[" + chatMessage + "]");
		return chatMessage.toString();
	}

	public static Map<String, String> decodeParameters(String messageBody) {
		LogUtils.verbose(SPECIAL_MESSAGE_KEY_VALUE_DECODER_TAG, "decodeParametersFromMessage, parameters[" + messageBody + "]");

		String[] parameters = messageBody.split(";");

		final Map<String, String> chatMessageParameters = new HashMap<String, String>();

		for(String parameter : parameters) {
			// "a:b:c" splits into 3 parts and is dropped; String.split also removes trailing empty
			// strings, so "k:" gives length 1 and is skipped.
			final String[] keyValue = parameter.split(":");

			if(keyValue.length != 2) {
				LogUtils.verbose(SPECIAL_MESSAGE_KEY_VALUE_DECODER_TAG, "decodeParametersFromMessage, something went wrong. The value pair is created incorrectly[" + Arrays.toString(keyValue) + "]");
				continue;
			}

			// A repeated key overwrites its earlier value, so the last occurrence wins.
			chatMessageParameters.put(keyValue[0], keyValue[1]);
		}

		return chatMessageParameters;
	}
}
