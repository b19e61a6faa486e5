/*
 * Non-serializable holder of a live flag and two nested info holders. liveInfo is created up
 * front, while publishInfo starts null.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

public class LiveingRoomBean {

  public boolean hasLive;
  /**
   * Created eagerly, so reading liveInfo fields on a new instance does not throw.
   */
  public LiveInfoDTO liveInfo = new LiveInfoDTO();

  public static class LiveInfoDTO {

    /**
     * A String here, but a long in PublishInfoDTO, so comparing the two needs a conversion.
     */
    public String liveId;
    public String userIcon;
    public String userName;
    public String liveDesc;
    public String liveBg;
    public String liveTitle;
  }

  public PublishInfoDTO publishInfo;

  public static class PublishInfoDTO {

    public boolean hasOrdered;
    public long liveId;
    public String liveTitle;
    public String liveIcon;
    public String liveDetail;
  }
}
