/*
 * Contract for loading help content, either a mixed HelpItem list filtered by categories, sections
 * and labels, or one section's articles.
 */
package zendesk.support.guide;

import g.n.d.f_2;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, f_2<List<HelpItem>> zendeskCallback);

    /**
     * Yields only ArticleItem values for the given section.
     */
    void getArticlesForSection(SectionItem sectionItem, String[] labelNames, f_2<List<ArticleItem>> zendeskCallback);
}
