/*
 * Holds one log entry as public fields, with a ten-level enum and field-by-field equality.
 */
package com.mibevo.MibevoClient.Endpoint;

public class LogRecord {
  /**
   * categoryName is a long, unlike name and the other text fields, and it is compared by value.
   */
  public long categoryName;
  public long eventTime;
  public String file;
  public String functionName;
  public LogLevel level;
  public int line;
  public String message;
  public String name;
  public String threadName;

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof LogRecord)
    {
      LogRecord temp = (LogRecord)object;
      // file, functionName, message, name and threadName must be non-null on this object. line,
      // eventTime and categoryName compare numerically, and level compares by enum identity.
      if ((this.categoryName == temp.categoryName) &&
        (this.eventTime == temp.eventTime) &&
        (this.file.equals(temp.file)) &&
        (this.functionName.equals(temp.functionName)) &&
        (this.level == temp.level) &&
        (this.line == temp.line) &&
        (this.message.equals(temp.message)) &&
        (this.name.equals(temp.name)) &&
        (this.threadName.equals(temp.threadName)))
        return true;
    }
    return false;
  }

    public enum LogLevel
    {
      /**
       * Declaration order fixes ordinal(): FATAL is 0 and INVALID is 9.
       */
      MIBEVO_LOGLEVEL_FATAL,
      MIBEVO_LOGLEVEL_ERROR,
      MIBEVO_LOGLEVEL_WARNING,
      MIBEVO_LOGLEVEL_INFO,
      MIBEVO_LOGLEVEL_DEBUG,
      MIBEVO_LOGLEVEL_SENT,
      MIBEVO_LOGLEVEL_RECEIVED,
      MIBEVO_LOGLEVEL_ENTER,
      MIBEVO_LOGLEVEL_LEAVE,
      MIBEVO_LOGLEVEL_INVALID
    }
}
