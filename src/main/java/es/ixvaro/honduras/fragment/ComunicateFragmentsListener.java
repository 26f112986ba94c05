/*
 * Single callback carrying an action bar title, subheader, back-visibility flag and tab.
 */
package es.ixvaro.honduras.fragment;

public interface ComunicateFragmentsListener {

    void onChangeActionBar(String title, String subheader, boolean visibleBack, String tab);

}
