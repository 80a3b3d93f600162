/*
 * Decides whether a device model string counts as supported by testing it against a fixed list of
 * entries, each of which joins a model code with a brand and product name. isWhiteListed
 * lowercases and trims the input, splits it on single spaces, and accepts it as soon as one entry
 * contains every part as a substring. Word order and extra words in the entry therefore do not
 * matter. The list is built once when the class loads and is only read afterwards, so the static
 * method needs no setup call.
 */
package com.mibevo.neomobile.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Callers use the static isWhiteListed; the class keeps no per-instance state.
 */
public final class DeviceWhiteList {

    /**
     * Entries are matched by substring, not parsed, so the leading code, doubled spaces and
     * trailing spaces are all optional: an entry without a code, such as " Google  Pixel 3", still
     * matches "Google Pixel 3". A code with a suffix like "SM-N950F/DS" also matches a bare
     * "SM-N950F". Duplicate entries (for example two "LGUS998 LG V30") do not change the outcome
     * because the first match returns; list order only decides which entry is logged.
     */
    private final static ArrayList<String> whiteListedModels = new ArrayList<>(
            Arrays.asList(
                    "G8232  Sony Xperia XZs",
                    "F8332  Sony Xperia XZ",
                    "Xplay6 Vivo Xplay 6",
                    "MTK6797  LeEco (LeTV) Le Pro 3 Pro3",
                    "B2017G ZTE Axon 7",
                    "BBA100-2 BlackBerry DTEK60",
                    "X829 LeEco Le Max 2",
                    "ZE520KL Asus Zenfone 3",
                    "ZC520TL Asus Zenfone 3 MAX",
                    "ZU680KL Asus Zenfone 3 Ultra",
                    "ZS570KL Asus Zenfone 3 Deluxe",
                    "ZE552KL Asus Zenfone 3 Deluxe",
                    "H918 LG V20",
                    "H910a LG V20",
                    "VS995 LG V20",
                    "H910 LG V20",
                    "LS997 LG V20",
                    "MSM8976 ZTE Nubia Z11",
                    "XT1650-01 Motorola Z Droid",
                    "XT1650M Motorola Z Force",
                    "XT1650-03  Motorola Z",
                    "XT1650 Motorola Z",
                    "XT1650-02 Motorola Z",
                    "Z2131 Lenovo ZUK Z2",
                    "F8132 Sony Xperia X Performance",
                    "F5122 Sony Xperia X",

                    // Samsung

                    "SM-G930W8 Samsung Galaxy S7",
                    "SM-G9300 Samsung Galaxy S7",
                    "SM-G930F Samsung Galaxy S7",
                    "SM-G930K Samsung Galaxy S7",
                    "SM-G930L Samsung Galaxy S7",
                    "SM-G930S Samsung Galaxy S7",
                    "SM-G930FD Samsung Galaxy S7",
                    "SM-J700T Samsung Galaxy J7",
                    "SAMSUNG-SM-G930A Samsung Galaxy S7",
                    "SM-G930AZ Samsung Galaxy S7",
                    "SM-G930A Samsung Galaxy S7",
                    "SM-G930T1 Samsung Galaxy S7",
                    "SM-G930R6 Samsung Galaxy S7",
                    "SM-G930R7 Samsung Galaxy S7",
                    "SM-G930P Samsung Galaxy S7",
                    "SM-G930T Samsung Galaxy S7",
                    "SM-G930R4 Samsung Galaxy S7",
                    "SM-G930V Samsung Galaxy S7",
                    "SM-G930U Samsung Galaxy S7",
                    "SM-G935W8 Samsung Galaxy S7 Edge",
                    "SM-G9350 Samsung Galaxy S7 Edge",
                    "SM-G935F Samsung Galaxy S7 Edge",
                    "SM-G935K Samsung Galaxy S7 Edge",
                    "SM-G935L Samsung Galaxy S7 Edge",
                    "SM-G935S Samsung Galaxy S7 Edge",
                    "SM-G935FD Samsung Galaxy S7 Edge",
                    "SM-G935AZ Samsung Galaxy S7 Edge",
                    "SM-G935A Samsung Galaxy S7 Edge",
                    "SM-G935T1 Samsung Galaxy S7 Edge",
                    "SM-G935R6 Samsung Galaxy S7 Edge",
                    "SM-G935R7 Samsung Galaxy S7 Edge",
                    "SM-G935P Samsung Galaxy S7 Edge",
                    "SM-G935T Samsung Galaxy S7 Edge",
                    "SM-G935R4 Samsung Galaxy S7 Edge",
                    "SM-G935V Samsung Galaxy S7 Edge",
                    "SM-G935U Samsung Galaxy S7 Edge",
                    "SM-G9500 Samsung Galaxy S8",
                    "SM-G950F Samsung Galaxy S8",
                    "SM-G950T Samsung Galaxy S8",
                    "SM-G950S Samsung Galaxy S8",
                    "SM-G950K Samsung Galaxy S8",
                    "SM-G950L Samsung Galaxy S8",
                    "SM-G950P Samsung Galaxy S8",
                    "SM-G950A Samsung Galaxy S8",
                    "SM-G9509 Samsung Galaxy S8",
                    "SM-G9508 Samsung Galaxy S8",
                    "SM-G950R4 Samsung Galaxy S8",
                    "SM-G950V Samsung Galaxy S8",
                    "SM-G950FD Samsung Galaxy S8",
                    "SM-G950W8 Samsung Galaxy S8",

                    "SM-G9550 Samsung Galaxy S8 Plus",
                    "SM-G955F Samsung Galaxy S8 Plus",
                    "SM-G955T Samsung Galaxy S8 Plus",
                    "SM-G955S Samsung Galaxy S8 Plus",
                    "SM-G955K Samsung Galaxy S8 Plus",
                    "SM-G955L Samsung Galaxy S8 Plus",
                    "SM-G955P Samsung Galaxy S8 Plus",
                    "SM-G955A Samsung Galaxy S8 Plus",
                    "SM-G9559 Samsung Galaxy S8 Plus",
                    "SM-G9558 Samsung Galaxy S8 Plus",
                    "SM-G955R4 Samsung Galaxy S8 Plus",
                    "SM-G955V Samsung Galaxy S8 Plus",
                    "SM-G955FD Samsung Galaxy S8 Plus",
                    "SM-G955W8 Samsung Galaxy S8 Plus",
                    "SAMSUNG-SM-G891A Samsung Galaxy S7 Active",

                    "SM-N950F/DS Samsung Galaxy Note 8",
                    "SM-N950U Samsung Galaxy Note 8",
                    "SM-N9500 Samsung Galaxy Note 8",
                    "EF-ZN950CVEGUS Samsung Galaxy Note 8",
                    "SM-N950FZKABTU Samsung Galaxy Note 8",
                    "N915T Samsung Galaxy Note 8",

                    // Xiaomi

                    "Mi 5S Plus Xiaomi Mi5s",

                    // LeEco (LeTV)

                    "X829 LeEco Letv Le Max 2 ",
                    "X820 LeEco Letv Le Max 2 ",
                    "X821 LeEco Letv Le Max 2 ",
                    "X822 LeEco Letv Le Max 2 ",

                    // OnePlus

                    "A3000 OnePlus OnePlus 3T",
                    "A3000 OnePlus OnePlus 3",
                    "A5000 OnePlus OnePlus 5",
                    "A5010 OnePlus OnePlus 5T",
                    "A6003 OnePlus OnePlus 6",

                    // LE
                    "MTK6797 LeEco Letv X650 Pro 3 Dual",

                    //HTC
                    "HTC 10 HTC Desire 10 EVO One",

                    //LG
                    "H820 LG G5",
                    "H830 LG G5",

                    // SAMSUNG
                    "SM-G9650/DS Samsung Galaxy S9 Plus",
                    "SM-G965F/DS Samsung Galaxy S9 Plus",

                    "SM-G960F/DS Samsung Galaxy S9 ",
                    // Huawei
                    "CLT-L29 Huawei P20 Pro",
                    "ANE-LX3 Huawei P20 Lite",
                    "EML-L29 Huawei P20 ",

                    // Samsung
                    "SM-G9600 Samsung Galaxy S9 ",

                    // Google
                    " Google  Pixel 2 ",

                    // LG
                    "H870DS LG G6",
                    "LM-G710  LG G7 ThinQ",

                    // Google
                    " Google  Pixel XL",
                    " Google  Pixel ",

                    // Google
                    " Google  Pixel 2 XL",

                    // Huawei
                    "RNE-L21 Huawei Mate 10 Lite",
                    "BLA-L29 Huawei Mate 10 Pro",
                    "ALP-L29 Huawei Mate 10",
                    "BLA-L09  Huawei Mate 10 Pro",
                    "RNE-L23 Huawei Mate 10 Lite",

                    // LG
                    "H932 LG V30",
                    "LGUS998 LG V30",
                    "H930DS LG V30+",
                    "H930D LG V30",
                    "H930 LG V30",
                    "LGUS998U LG V30+",
                    "US998R LG V30S ThinQ",
                    "LGUS998 LG V30",

                    "V350ULM LG V35 ThinQ",
                    "V350AWM LG V35 ThinQ",

                    // XIAOMI
                    " Xiaomi Mi 6",
                    " Xiaomi Mi Mix 2",
                    " Xiaomi Mi Note 2",
                    " Xiaomi Mi 5s",
                    " Xiaomi Mi 5s Plus",
                    " Xiaomi Mi Mix 2S",
                    " Xiaomi Black Shark",
                    " Xiaomi Mi 8 Mi8",
                    " Xiaomi Mi 6X 6 X",

                    // SONY
                    "G8142 Sony Xperia XZ Premium",
                    "G8342 Sony Xperia XZ1 ",
                    "G8441 Sony XZ1 Compact",
                    "H8296 Sony Xperia XZ2 ",
                    "H8314 Sony XZ2 Compact",
                    " Sony Xperia XZ2 Premium",
                    "G8341 Sony Xperia XZ1",
                    "H8216 Sony Xperia XZ2 ",

                    // HTC Smartphone
                    "2Q4R100 HTC U11",
                    "2Q4D100 HTC U11 Plus",
                    " HTC U Ultra",
                    " HTC U12",
                    " Razer Phone",
                    " ZTE Nubia Z17",

                    // Nokia
                    "TA-1005 Nokia 8 Sirocco",
                    "TA-1052 Nokia Nokia 8",
                    "TA-1012 Nokia Nokia 8",

                    // Sharp
                    " Sharp Aquos R",
                    " Sharp Aquos R2",

                    // ASUS
                    "ZE620KL ASUS Zenfone 5 ",
                    "X018DC ASUS Zenfone Pegasus 4S Max Plus",
                    "ZE552KL ASUS ZenFone 3 ",
                    "ZB500TL ASUS ZenFone 4 max Pegasus 4A ",
                    "ZC521TL ASUS Zenfone Pegasus 3s Max ",
                    "ZB500TL ASUS ZenFone Pegasus 4A ",
                    "ZE554KL ASUS Zenfone 4 ",
                    "ZS620KL ASUS ZenFone 5Z ",
                    " ASUS ROG Smartphone",

                    // Motorola
                    "XT1789 Motorola Moto Z2 Force",

                    // Lenovo
                    "Lenovo ZUK Edge",

                    // Smartisan
                    "Smartisan Nut R1",

                    // VIVO
                    "Vivo Nex S Mobile Phone",

                    // OPPO
                    "FindX OPPO Find X ",


                    " Samsung Galaxy Note 9",
                    " Google  Pixel 3",
                    " Google  Pixel 3 XL",
                    " Motorola Moto Z",
                    " ZTE Nubia Z18",
                    " Meizu  Meizu 16",

                    "A6010 OnePlus OnePlus 6T",
                    "A6013 OnePlus OnePlus 6T",


                    // SM-G970x
                    "SM-G970W Samsung S10e",
                    "SM-G9700 Samsung S10e",
                    "SM-G9708 Samsung S10e",
                    "SM-G970F Samsung S10e",
                    "SM-G970N Samsung S10e",
                    "SM-G970U Samsung S10e",

                    // SM-G975x
                    "SM-G975W Samsung S10+",
                    "SM-G9750 Samsung S10+",
                    "SM-G9758 Samsung S10+",
                    "SM-G975F Samsung S10+",
                    "SM-G975N Samsung S10+",
                    "SM-G975U Samsung S10+",


                    // SM-G973x
                    "SM-G973W Samsung S10",
                    "SM-G9730 Samsung S10",
                    "SM-G9738 Samsung S10",
                    "SM-G973F Samsung S10",
                    "SM-G973N Samsung S10",
                    "SM-G973U Samsung S10"

            ));

    /**
     * Is our device white-listed?
     * A model matches when every space-separated part of it occurs in one white-list entry (case-insensitive).
     *
     * @param model device model name
     * @return true if the model matches a white-list entry
     */
    public static boolean isWhiteListed(final String model) {
        // The raw argument is logged before the null check, so a null model shows up in the log as
        // the text "null".
        LogUtils.debug(DeviceWhiteList.class.getSimpleName(), ">> isDeviceIsWhiteListed, model[" + model + "]");
        // Null, empty or all-blank input is rejected here. Otherwise an empty model would split
        // into one empty part, and since every entry contains the empty string, it would match the
        // first entry.
        if (model == null || model.trim().isEmpty()) {
            return false;
        }

        // Splitting on a single space means "Google  Pixel" with two spaces yields "google", ""
        // and "pixel"; the empty part is found in every entry and so drops out of the test.
        // Example: "Samsung SM-G930F" gives "samsung" and "sm-g930f", both found in "sm-g930f
        // samsung galaxy s7", so a manufacturer prefix may come before or after the code.
        final String[] incomeModelNamePartsLowerCase = model.toLowerCase().trim().split(" ");

        // Because a part may sit anywhere inside an entry, short parts match loosely: a model of
        // just "3" is found inside the first entry, "g8232  sony xperia xzs", and returns true.
        for (final String currentWhiteListedModelName : whiteListedModels) {
            // Each entry is lowercased and trimmed the same way as the input, so case and
            // surrounding spaces do not decide a match; the stored list itself is left unchanged.
            final String currentWhiteListedModelNameLowerCase = currentWhiteListedModelName.toLowerCase().trim();
            // Starts true and can only be cleared by a missing part, so one absent part rules the
            // entry out.
            boolean isMatched = true;

            // The input parts are computed once, outside the entry loop, and reused for every
            // entry.
            for (final String currentIncomeModelName : incomeModelNamePartsLowerCase) {
                // Every part is tested even after one has failed; the AND keeps the flag false
                // once any part is missing. Example for "pixel 3": the entry " google  pixel 2 "
                // has "pixel" but not "3" and fails, while " google  pixel 3" passes.
                isMatched &= currentWhiteListedModelNameLowerCase.contains(currentIncomeModelName);
            }

            // The matching entry is logged, which shows which list line accepted a given model.
            if (isMatched) {
                LogUtils.debug(
                        DeviceWhiteList.class.getSimpleName(), "<< isDeviceIsWhiteListed, phone from our white list - "
                                + currentWhiteListedModelName);
                // Returning here means later entries, including duplicates of the same device, are
                // not examined.
                return true;
            }
        }

        // Reached only when no entry contains all parts, so the exit log names no entry.
        LogUtils.debug(DeviceWhiteList.class.getSimpleName(), "<< isDeviceIsWhiteListed");
        return false;
    }

}
