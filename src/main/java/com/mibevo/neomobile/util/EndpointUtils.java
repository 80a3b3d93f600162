/*
 * Builds the four name/value properties an endpoint reports about itself: application name, a
 * fixed version literal, the Android release, and a device model label. All four are logged in one
 * debug line before the list is returned.
 */
package com.mibevo.neomobile.util;

import android.os.Build;

import com.mibevo.MibevoClient.Endpoint.Property;

import java.util.ArrayList;

/**
 *
 * This class used to get Endpoint properties
 *
 *
 */
public final class EndpointUtils {

    /**
     * This method used to get Endpoint properties (application name, application version etc.)
     *
     *
     * @return property list
     */
    public static ArrayList<Property> getEndpointProperties() {
        ArrayList<Property> properties = new ArrayList<>();

        Property propertyApplicationName = new Property();
        propertyApplicationName.name = "ApplicationName";
        propertyApplicationName.value = "MibevoConnect Android";
        properties.add(propertyApplicationName);

        Property propertyVersion = new Property();
        propertyVersion.name = "ApplicationVersion";
        propertyVersion.value = "19.5.3E.0003";
        properties.add(propertyVersion);

        Property propertyApplicationOS = new Property();
        propertyApplicationOS.name = "ApplicationOS";
        propertyApplicationOS.value = String.format("Android v.%s", Build.VERSION.RELEASE);
        properties.add(propertyApplicationOS);

        Property property = new Property();
        property.name = "DeviceModel";
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // The manufacturer is added only when the model does not already start with it, and the
        // test is case-sensitive. "Google" with "Pixel 3" gives "Google Pixel 3", and a model
        // "Google Pixel" stays as is, but "samsung" with "SM-G930F" gives "samsung SM-G930F".
        property.value = model.startsWith(manufacturer)
                ? model
                : manufacturer + " " + model;
        properties.add(property);

        LogUtils.debug("EndpointUtils", "<< getEndpointProperties, default properties[" + formatProperties(properties) + "]");


        return properties;
    }

    private static String formatProperties(final ArrayList<Property> properties) {

        final StringBuilder stringBuilder = new StringBuilder();

        for (final Property currentProperty : properties) {

            // Every entry, including the last, is followed by ", ", so the text ends with that
            // separator; an empty list gives an empty string.
            stringBuilder
                    .append("Properties{")
                    .append("name[").append(currentProperty.name).append("]")
                    .append(", ")
                    .append("value[").append(currentProperty.value).append("]}")
                    .append(", ")
            ;
        }

        return stringBuilder.toString();
    }
}
