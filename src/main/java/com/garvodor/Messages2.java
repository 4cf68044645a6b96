/*
 * Maps integer message keys to English text and fills in their placeholders. Each group of
 * messages is one array, placed in MESSAGE_TABLES at the group's base divided by 256. Each key
 * constant equals its base plus the index of its string, so the constants and the array entries
 * must stay in the same order.
 */
package com.garvodor;

import java.text.MessageFormat;

class Messages2 {
   private static final int LAF_BASE = 1024;
   private static final int CLIENT_PROPERTY_BASE = 1280;
   /**
    * Look-and-feel keys run from 1024 to 1037 and map to indices 0 to 13 of LAF_MESSAGES.
    */
   static final int LAF_TITLE_ADD = 1024;
   static final int LAF_TITLE_EDIT = 1025;
   static final int LAF_JAR_MISSING = 1026;
   static final int LAF_MALFORMED_PATH = 1027;
   static final int LAF_CLASS_NOT_FOUND = 1028;
   static final int LAF_CLASS_NOT_IMPLEMENTED = 1029;
   static final int LAF_SELECT_TITLE = 1030;
   static final int LAF_CHOOSE_JAR = 1031;
   static final int LAF_SELECT_JAR_PROMPT = 1032;
   static final int LAF_ALREADY_INSTALLED = 1033;
   static final int LAF_REMOVE_TITLE = 1034;
   static final int LAF_CANNOT_REMOVE = 1035;
   static final int LAF_NO_CLASS_FOUND = 1036;
   static final int LAF_NEWER_JVM = 1037;
   private static final String[] LAF_MESSAGES = new String[]{"Add Look and Feel", "Edit Look and Feel", "Jar \"{0}\" does not exist.", "Malformed path \"{0}\".", "Class \"{0}\" not found in \"{1}\".", "Class \"{0}\" does not implement \"{1}\".", "Look and Feel JAR Selection", "Choose Look and Feel JAR Archive", "Select Swing Look and Feel JAR archive to be added.", "Look and Feel \"{0}\" is already installed.", "Remove look and feels", "Cannot remove built-in look and feels: {0}.", "No look and feel class found in this JAR.", "This look and feel requires that JFormDesigner runs on a newer Java VM. Please check the system requirements of the look and feel and start JFormDesigner with a newer Java VM.\n\n{0}"};
   /**
    * Client property keys run from 1280 to 1294 and map to indices 0 to 14 of
    * CLIENT_PROPERTY_MESSAGES.
    */
   static final int CLIENT_PROPERTY_ADD_TITLE = 1280;
   static final int CLIENT_PROPERTY_EDIT_TITLE = 1281;
   static final int CLIENT_PROPERTY_DUPLICATE_KEY = 1282;
   static final int CLIENT_PROPERTY_DUPLICATE_KEY_CLASS = 1283;
   static final int CLIENT_PROPERTY_INVALID_TYPE = 1284;
   static final int CLIENT_PROPERTY_VALUE_TYPE = 1285;
   static final int CLIENT_PROPERTY_CHOOSE_VALUE_TYPE = 1286;
   static final int CLIENT_PROPERTY_SELECT_VALUE_TYPE = 1287;
   static final int CLIENT_PROPERTY_CLASS_NAME = 1288;
   static final int CLIENT_PROPERTY_CHOOSE_CLASS_NAME = 1289;
   static final int CLIENT_PROPERTY_SELECT_CLASS_NAME = 1290;
   static final int CLIENT_PROPERTY_EDITOR_CLASS_NAME = 1291;
   static final int CLIENT_PROPERTY_CHOOSE_EDITOR = 1292;
   static final int CLIENT_PROPERTY_SELECT_EDITOR = 1293;
   static final int CLIENT_PROPERTY_NOT_PROPERTY_EDITOR = 1294;
   private static final String[] CLIENT_PROPERTY_MESSAGES = new String[]{"Add Client Property", "Edit Client Property", "A client property with key \"{0}\" is already defined. Please choose an unique key.", "A client property with key \"{0}\" is already defined for the class \"{1}\". Please choose an unique key.", "Type \"{0}\" is not valid.", "Value Type", "Choose a value type", "Select the value type of the client property.", "Class Name", "Choose a class name", "Select the class name that the client property belongs to.", "Property Editor Class Name", "Choose a property editor class name", "Select the property editor of the client.", "\"{0}\" is not an instance of java.beans.PropertyEditor."};
   /**
    * Slots 0 to 3 are null, so a key below 1024 throws NullPointerException. A key past the end of
    * its table throws ArrayIndexOutOfBoundsException.
    */
   private static final String[][] MESSAGE_TABLES = new String[][]{null, null, null, null, LAF_MESSAGES, CLIENT_PROPERTY_MESSAGES};

   // the high byte of a key selects the table, the low byte the message in it
   static String lookup(int key) {
      // For example, 1026 >> 8 is 4 and 1026 & 255 is 2, which gives LAF_MESSAGES[2].
      return MESSAGE_TABLES[key >> 8][key & 255];
   }

   static String format(int key, Object... args) {
      // MessageFormat replaces {0}, {1} and so on with the args in order. It treats single quotes
      // as quoting, so a literal apostrophe in a message must be written twice.
      return MessageFormat.format(lookup(key), args);
   }
}
