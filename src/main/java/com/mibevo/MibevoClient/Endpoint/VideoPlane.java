/*
 * One plane of a video frame: a byte buffer plus its size and layout numbers, with equality based
 * on the numbers only.
 */
package com.mibevo.MibevoClient.Endpoint;

public class VideoPlane {
  public byte[] buffer;
  public long height;
  public long offset;
  public long pitch;
  public long size;
  public long width;

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof VideoPlane)
    {
      VideoPlane temp = (VideoPlane)object;
      // buffer is not compared, so two planes with the same height, offset, pitch, size and width
      // are equal whatever bytes they hold.
      if ((this.height == temp.height) &&
        (this.offset == temp.offset) &&
        (this.pitch == temp.pitch) &&
        (this.size == temp.size) &&
        (this.width == temp.width))
        return true;
    }
    return false;
  }

}
