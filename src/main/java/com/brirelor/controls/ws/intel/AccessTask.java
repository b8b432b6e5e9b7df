package com.brirelor.controls.ws.intel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Opens an intelligence session with its access code; the result is null when the code is
 * refused.
 */
public class AccessTask extends BaseCRMTask<AccessTask.AccessResult> {

    private final String code;

    public AccessTask(Context context, @Nullable ApiListener<AccessResult> listener, String code) {
        super(context, listener);
        this.code = code;
    }

    @Override
    protected AccessResult callApiMethod() throws Exception {
        return mApi.intelExterneAccess(code);
    }

    /**
     * The intelligence the code opens, with the code itself for the later calls.
     */
    public static class AccessResult implements Serializable {
        @SerializedName("IntelId")
        private int id;
        @SerializedName("IntelTitle")
        private String title;
        @SerializedName("IntelVersion")
        private int version;
        @SerializedName("IntelStatut")
        int status;
        @SerializedName("IntelStep2Type")
        private String step2Type;
        private String code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStep2Type() {
            return step2Type;
        }

        public void setStep2Type(String step2Type) {
            this.step2Type = step2Type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
