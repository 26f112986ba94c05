/*
 * Wraps a Nominatim place as a suggestion for the floating search view. A place JSON string is
 * parsed with Gson into the inherited fields, and getBody turns the address into a short label.
 * The object crosses a Parcel as its place JSON followed by a history flag.
 */
package es.ixvaro.honduras.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.gson.Gson;

import es.ixvaro.core.model.nominatim.Address;
import es.ixvaro.core.model.nominatim.NominatimPlace;

public class NominatimPlaceSuggestion extends NominatimPlace implements SearchSuggestion {

    private String mNominatimPlace;
    /**
     * False until setIsHistory is called; it is the only state besides the place fields that the
     * Parcel carries.
     */
    private boolean mIsHistory = false;

    /**
     * A null argument fails at toLowerCase before any parsing, and JSON that Gson cannot read
     * makes fromJson throw. Only the six copied fields carry over from the parsed place.
     */
    public NominatimPlaceSuggestion(String suggestion) {
        this.mNominatimPlace = suggestion.toLowerCase();
        NominatimPlace place  = new Gson().fromJson(suggestion, NominatimPlace.class);
        setPlaceID(place.getPlaceID());
        setBoundingbox(place.getBoundingbox());
        setDisplay_name(place.getDisplay_name());
        setLat(place.getLat());
        setLon(place.getLon());
        setAddress(place.getAddress());
    }

    public void setIsHistory(boolean isHistory) {
        this.mIsHistory = isHistory;
    }

    public boolean getIsHistory() {
        return this.mIsHistory;
    }

    @Override
    public String getBody() {
        Address address = getAddress();
        // The display name is the result only when the place has no address at all.
        String body = getDisplay_name();
        // Takes the most specific address level present, paired with the next level up: village A
        // with county B gives "A, B". If the county is missing, concatenation prints null, giving
        // "A, null".
        if (address != null) {
            if (address.getVillage() != null) {
                body = address.getVillage() + ", " + address.getCounty();
            } else if (address.getCity() != null) {
                body = address.getCity() + ", " + address.getCounty();
            } else if (address.getCounty() != null) {
                body = address.getCounty() + ", " + address.getState();
            } else if (address.getState() != null) {
                body = address.getState();
            } else {
                body = address.getCountry();
            }
        }
        return  body;
    }

    /**
     * The place JSON goes through the same constructor as a new suggestion, then the history flag
     * is read, in the same order writeToParcel writes them.
     */
    public NominatimPlaceSuggestion(Parcel source) {
        this(source.readString());
        this.mIsHistory = source.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: the place's own JSON, with its original
        // case, first, then the flag as an int.
        dest.writeString(new Gson().toJson(this, NominatimPlace.class));
        dest.writeInt(this.mIsHistory ? 1 : 0);
    }

    public static final Parcelable.Creator<NominatimPlaceSuggestion> CREATOR = new Parcelable.Creator<NominatimPlaceSuggestion>() {
        @Override
        public NominatimPlaceSuggestion createFromParcel(Parcel in) {
            return new NominatimPlaceSuggestion(in);
        }

        @Override
        public NominatimPlaceSuggestion[] newArray(int size) {
            return new NominatimPlaceSuggestion[size];
        }
    };
}
