/*
 * A name/value pair, equal when both strings match; both strings must be non-null on this object.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Property {
  public String name;
  public String value;

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof Property)
    {
      Property temp = (Property)object;
      if ((this.name.equals(temp.name)) &&
        (this.value.equals(temp.value)))
        return true;
    }
    return false;
  }

}
