/*
 * Carries a track's title and artist through a Parcel: writeToParcel writes the title and then the
 * artist, and CREATOR reads them back in that same order, so the two must change together.
 */
package wdtc.com.app.equalizer.receiver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The track a music player reports in the "music" extra of "net.coocent.eq.receive.action9".
 */
public class MusicInfo implements Parcelable {
    public String title;
    public String artist;

    public MusicInfo(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the title, as
            // written first.
            return new MusicInfo(in.readString(), in.readString());
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
