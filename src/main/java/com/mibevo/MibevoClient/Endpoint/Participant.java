/*
 * Wraps a native participant object reached through the pointer in objPtr. The constructor makes a
 * native copy, each getter and flag queries the native side through that pointer, and dispose or
 * finalize releases it. Equality is decided natively on the two pointers. The getters read from
 * the native object, not from the public fields id, name, trust and userId.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Participant {
  /**
   * Zero means no native object is held; dispose resets the field to zero after releasing it.
   */
  private long objPtr;
  public String id;
  public String name;
  public ParticipantTrust trust;
  public String userId;

  public long GetObjectPtr() {
    return this.objPtr;
  }

  /**
   * Takes a pointer to an existing native object and stores the pointer to the new copy that the
   * native side returns, so this instance holds its own copy.
   */
  public Participant(long copyObjPtr) {
    this.objPtr = constructCopyNative(copyObjPtr);
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof Participant) {
      // Passes both raw pointers to native code. After dispose either pointer may be zero, and the
      // result then depends on the native side.
      return equalNative(this.objPtr, ((Participant)object).GetObjectPtr());
    }
    return false;
  }

  /**
   * The zero check and the reset make a second call do nothing, so dispose followed by finalize
   * never releases the same pointer twice. Getters called after dispose pass zero to native code.
   */
  protected void dispose() {
    if (this.objPtr != 0L) {
      destructNative(this.objPtr);
    }
    this.objPtr = 0L;
  }

  @Override
  protected void finalize() throws Throwable {
    // The finally block makes super.finalize run even if releasing the native object throws.
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  public ParticipantApplicationType getApplicationType()
  {
    return getApplicationTypeNative(this.objPtr);
  }

  /**
   * The caller supplies the Contact, which is passed to native code together with the pointer. The
   * returned Contact comes from the native side.
   */
  public Contact getContact(Contact contact)
  {
    return getContactNative(this.objPtr, contact);
  }

  public String getId()
  {
    return getIdNative(this.objPtr);
  }

  public String getName()
  {
    return getNameNative(this.objPtr);
  }

  public ParticipantTrust getTrust()
  {
    return getTrustNative(this.objPtr);
  }

  public String getUserId()
  {
    return getUserIdNative(this.objPtr);
  }

  public boolean isHidden()
  {
    return isHiddenNative(this.objPtr);
  }

  public boolean isLocal()
  {
    return isLocalNative(this.objPtr);
  }

  public boolean isRecording()
  {
    return isRecordingNative(this.objPtr);
  }

  public boolean isSelectable()
  {
    return isSelectableNative(this.objPtr);
  }

    public enum ParticipantApplicationType
    {
      MIBEVO_PARTICIPANT_APPLICATIONTYPE_None,
      MIBEVO_PARTICIPANT_APPLICATIONTYPE_Recorder,
      MIBEVO_PARTICIPANT_APPLICATIONTYPE_Gateway
    }

    public enum ParticipantTrust
    {
      MIBEVO_PARTICIPANTTRUST_Local,
      MIBEVO_PARTICIPANTTRUST_Federated,
      MIBEVO_PARTICIPANTTRUST_Anonymous
    }

  private native long constructCopyNative(long paramLong);

  private native void destructNative(long paramLong);

  private native boolean equalNative(long paramLong1, long paramLong2);

  private native ParticipantApplicationType getApplicationTypeNative(long paramLong);

  private native Contact getContactNative(long paramLong, Contact paramContact);

  private native String getIdNative(long paramLong);

  private native String getNameNative(long paramLong);

  private native ParticipantTrust getTrustNative(long paramLong);

  private native String getUserIdNative(long paramLong);

  private native boolean isHiddenNative(long paramLong);

  private native boolean isLocalNative(long paramLong);

  private native boolean isRecordingNative(long paramLong);

  private native boolean isSelectableNative(long paramLong);

}
