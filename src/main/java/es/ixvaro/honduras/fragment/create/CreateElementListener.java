package es.ixvaro.honduras.fragment.create;

import es.ixvaro.honduras.models.Type;

import java.io.File;
import java.util.List;

/**
 * Interface de comunicación de los fragmentos de pantallas Alta de elemento\punto
 * con la activity principal
 */

public interface CreateElementListener {
    /**
     * The "Other" strings carry free text for when the chosen type or subtype is the open option.
     */
    void onCompleteType(String type, String subtype, String typeOther, String subtypeOther);
    void onCompleteNameAndDescription(String name, String description);
    void onCompleteFiles(List<File> imgs, File video, File file);
    /**
     * fromSave is true for the save button and false for the confirm button of the review screen.
     */
    void onCompleteRevision(boolean fromSave);
    void onCancel();
    void onChangeType(Type type);
}
