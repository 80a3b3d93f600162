/*
 * A named logging category with a description and a list of level names. Two categories are equal
 * when all three fields match.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class LoggerCategory {
  public String description;
  public ArrayList<String> levels;
  public String name;

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof LoggerCategory)
    {
      LoggerCategory temp = (LoggerCategory)object;
      // levels compares through ArrayList.equals, so the same names in another order are unequal.
      // All three fields must be non-null here.
      if ((this.description.equals(temp.description)) &&
        (this.levels.equals(temp.levels)) &&
        (this.name.equals(temp.name)))
        return true;
    }
    return false;
  }

}
