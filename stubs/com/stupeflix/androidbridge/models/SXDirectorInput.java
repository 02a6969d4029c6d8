// Stand-in for the video engine's director input (project plus render parameters).
package com.stupeflix.androidbridge.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SXDirectorInput<T> implements Parcelable {

    public static class Parameters {
        public String aspect_ratio;
    }

    private static final Gson GSON = new Gson();

    public T project;
    public Parameters parameters = new Parameters();

    public SXDirectorInput(Class<T> projectClass) {
        try {
            project = projectClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(project.getClass().getName());
        dest.writeString(toJson());
    }

    @SuppressWarnings("unchecked")
    public static final Creator<SXDirectorInput> CREATOR = new Creator<SXDirectorInput>() {
        @Override
        public SXDirectorInput createFromParcel(Parcel in) {
            try {
                Class c = Class.forName(in.readString());
                SXDirectorInput input = new SXDirectorInput(c);
                JsonObject o = new JsonParser().parse(in.readString()).getAsJsonObject();
                input.project = GSON.fromJson(o.get("project"), c);
                input.parameters = GSON.fromJson(o.get("parameters"), Parameters.class);
                return input;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public SXDirectorInput[] newArray(int size) {
            return new SXDirectorInput[size];
        }
    };
}
