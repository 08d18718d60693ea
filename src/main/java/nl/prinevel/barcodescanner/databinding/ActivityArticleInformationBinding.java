/*
 * Holds the article information screen's root, toolbar and tab bar as final references passed in
 * by the creator. It does not implement ViewBinding and finds no views itself.
 */
package nl.prinevel.barcodescanner.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

/** Views of the article information screen (layout activity_article_information). */
public final class ActivityArticleInformationBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;

    public ActivityArticleInformationBinding(ConstraintLayout root, Toolbar toolbar, TabLayout tabLayout) {
        this.root = root;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
    }
}
