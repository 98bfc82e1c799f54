/*
 * Contract for help-center data: loading SDK settings and searching articles, with results passed
 * to an f_2 argument since both methods return void.
 */
package zendesk.support.guide;

import g.n.d.f_2;

import java.util.List;

import zendesk.support.SearchArticle;
import zendesk.support.SupportSdkSettings;

public interface HelpCenterMvp$Model {
    void getSettings(f_2<SupportSdkSettings> zendeskCallback);

    /**
     * Filters are category ids, section ids and label names.
     */
    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames, f_2<List<SearchArticle>> zendeskCallback);
}
