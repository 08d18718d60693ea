package app.articles;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.z_2;

public class ArticleViewModel extends Q_2 {
    public final z_2 stocks = new z_2();
    public final z_2 article = new z_2();
    public final z_2 defaultTab = new z_2();
    public final z_2 loading = new z_2();
    public final z_2 tabIndex = new z_2();

    /**
     * Swipes reach tabIndex through here, while tab taps write it directly in ResultDispatcher.
     */
    public final void updateTab(int index) {
        z_2 articleViewModel = this.tabIndex;
        Integer valueOf = Integer.valueOf(index);
        articleViewModel.f(valueOf);
    }
}
