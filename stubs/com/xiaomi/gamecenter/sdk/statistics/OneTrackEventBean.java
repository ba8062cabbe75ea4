// Stand-in for the Xiaomi game SDK's page/click statistics event.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public String curpageName;
    public String curpageId;
    public String curpageEventName;

    public static class Builder {
        private final OneTrackEventBean bean = new OneTrackEventBean();

        public Builder curpageName(String name) {
            bean.curpageName = name;
            return this;
        }

        public Builder curpageId(String id) {
            bean.curpageId = id;
            return this;
        }

        public Builder curpageEventName(String name) {
            bean.curpageEventName = name;
            return this;
        }

        public OneTrackEventBean build() {
            return bean;
        }
    }
}
