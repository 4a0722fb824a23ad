/*
 * Tests for the main screen and what it leads to, all run after login(): switching the three tabs,
 * the projects list with its banner and paging, project detail, the coders tabs and a coder's
 * detail, and the my tab. Each test finds fragments by tag, waits for server data with the helpers
 * below before reading rows, and follows taps through next() and open() as separate activities.
 * Row positions follow the server's data; in the projects list row 0 is the banner and project
 * rows follow it.
 */
package com.lannetro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.activity.MainActivity;
import com.lannetro.activity.WebActivity;
import com.lannetro.http.bean.Banner;
import com.lannetro.ui.activity.code.CodeUserActivity;
import com.lannetro.ui.activity.my.AboutUsActivity;
import com.lannetro.ui.activity.my.MyInvitationActivity;
import com.lannetro.ui.activity.my.ProjectListActivity;
import com.lannetro.ui.activity.my.UserInfoActivity;
import com.lannetro.ui.activity.my.WalletActivity;
import com.lannetro.ui.activity.project.ProjectDetailActivity;
import com.lannetro.ui.fragment.code.CodeFragment;
import com.lannetro.ui.fragment.my.MyFragment;
import com.lannetro.ui.fragment.project.ProjectFragment;
import com.lannetro.widget.BannerLayout;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-13: main screen, projects (banner, pages), project detail, coders, coder detail, my. */
public class MainScreenTest extends AppTest {
    /**
     * Server base that the app's page URLs are expected to start with.
     */
    private static final String BASE = "http://api.sample-service.example";

    private static Fragment tab(MainActivity main, int i) {
        // MainActivity tags its tab fragments "tab0" to "tab2", in the order projects, coders, my.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + i);
    }

    private static CustomPullToRefreshRecyclerView fresh(View root) {
        return (CustomPullToRefreshRecyclerView) root.findViewById(R.id.freshRecyclerView);
    }

    private static RecyclerView projects(MainActivity main) {
        // 21 items are the banner plus the first page of projects; also waiting for two children
        // in the banner's second child (its indicator dots) means the banner data has arrived.
        RecyclerView rv = fresh(tab(main, 0).getView()).getRefreshableView();
        awaitCount(rv, 21);
        awaitChildren((ViewGroup) ((ViewGroup) row(rv, 0)).getChildAt(1), 2);
        return rv;
    }

    private static View page(final FragmentManager fm, int pagerId, int i) {
        // Tag FragmentPagerAdapter gives each page fragment; the wait covers both attaching the
        // fragment and creating its view.
        final String tag = "android:switcher:" + pagerId + ":" + i;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null;
            }
        });
        return fm.findFragmentByTag(tag).getView();
    }

    private static void awaitCount(final RecyclerView rv, final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the count, no pending layout and at least one child, so
                // findViewHolderForAdapterPosition finds laid-out rows.
                return rv.getAdapter().getItemCount() == n && !rv.isLayoutRequested() && rv.getChildCount() > 0;
            }
        });
    }

    private static void awaitChildren(final ViewGroup group, final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return group.getChildCount() >= n;
            }
        });
    }

    private static View row(RecyclerView rv, int i) {
        // Works only for positions currently laid out; others give a null holder and this throws.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static ProjectDetailActivity detail(Intent intent) {
        final ProjectDetailActivity detail = open(intent);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a non-empty title before the caller reads the screen.
                return text(detail, R.id.project_title).length() > 0;
            }
        });
        return detail;
    }

    private static View banner(ViewGroup pager, String type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager pages carry their Banner.InfoBean as the view tag; the first page whose type
            // matches is returned, and none found fails with the type as message.
            if (type.equals(((Banner.InfoBean) pager.getChildAt(i).getTag()).type)) return pager.getChildAt(i);
        }
        throw new AssertionError(type);
    }

    private static int selectedDot(ViewGroup dots) {
        // Index of the last selected dot, or -1 if none is selected.
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isSelected()) selected = i;
        }
        return selected;
    }

    @Test
    public void mainSwitchesFragments() {
        MainActivity main = login();
        // Tabs are shown and hidden in place, so after each switch the previous fragment stays
        // added but hidden.
        assertTrue(tab(main, 0) instanceof ProjectFragment);
        click(main, R.id.tab_code);
        assertTrue(tab(main, 1) instanceof CodeFragment && tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        click(main, R.id.tab_my);
        assertTrue(tab(main, 2) instanceof MyFragment && tab(main, 2).isVisible());
        assertTrue(tab(main, 1).isHidden());
        click(main, R.id.tab_project);
        assertTrue(tab(main, 0).isVisible() && tab(main, 2).isHidden());
    }

    @Test
    public void projectsShowListAndOpenProjectsAndBanners() {
        MainActivity main = login();
        RecyclerView rv = projects(main);
        // Row 1 is the first project, since row 0 is the banner.
        View item = row(rv, 1);
        assertEquals("校园跑腿", text(item, R.id.detail));
        assertEquals("已上线", text(item, R.id.state));
        assertEquals("工期: 15天", text(item, R.id.time));
        // Rows 1 to 3 cover the three project states.
        assertEquals("开发中", text(row(rv, 2), R.id.state));
        assertEquals("未开发", text(row(rv, 3), R.id.state));
        // Tapping a project row opens its detail; row 2's title confirms the right project was
        // passed on.
        row(rv, 2).findViewById(R.id.item_project).performClick();
        assertEquals("社区团购", text(detail(next(main)), R.id.project_title));

        ViewGroup pager = (ViewGroup) row(rv, 0).findViewById(R.id.banner_pager_view_id);
        // An "ad" banner opens WebActivity with its page URL and title.
        banner(pager, "ad").performClick();
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "/page/recruit", web.getStringExtra("url"));
        assertEquals("码客招募", web.getStringExtra("title"));
        banner(pager, "pro").performClick();
        // A "pro" banner opens the project it names, here the first one.
        assertEquals("校园跑腿", text(detail(next(main)), R.id.project_title));
    }

    @Test
    public void bannerAutoScrollsAndIndicatorFollowsPage() {
        MainActivity main = login();
        BannerLayout banner = (BannerLayout) row(projects(main), 0);
        ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_pager_view_id);
        // The indicator is the banner's second child, one dot per banner.
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(2, dots.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selectedDot(dots));
        // Each DELAY_TIME of looper time advances the pager by one; it keeps counting past the two
        // banners while the dot wraps, e.g. page 3 selects dot 3 % 2 = 1.
        for (int page = 1; page <= 3; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(BannerLayout.DELAY_TIME, TimeUnit.MILLISECONDS);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page % 2, selectedDot(dots));
        }
        RecyclerView rv = (RecyclerView) banner.getParent();
        // Scrolling to the last row detaches the banner; a further delay then leaves the page at
        // 3, so auto-scroll stops while detached.
        rv.scrollToPosition(20);
        await(() -> !banner.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(BannerLayout.DELAY_TIME, TimeUnit.MILLISECONDS);
        assertEquals(3, pager.getCurrentItem());
        rv.scrollToPosition(0);
        // After reattaching, the next delay moves exactly one page on from wherever the pager
        // stands.
        await(banner::isAttachedToWindow);
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(BannerLayout.DELAY_TIME, TimeUnit.MILLISECONDS);
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    @Test
    public void projectsPullUpAppendsNextPageAndPullDownResets() {
        MainActivity main = login();
        RecyclerView rv = projects(main);
        CustomPullToRefreshRecyclerView fresh = fresh(tab(main, 0).getView());
        // Pull up appends the next page (21 to 23 items), pull down replaces the list with the
        // first page, and a second pull up gets 23 again, so paging restarted.
        pull(fresh, true);
        awaitCount(rv, 23);
        pull(fresh, false);
        awaitCount(rv, 21);
        pull(fresh, true);
        awaitCount(rv, 23);
    }

    @Test
    public void projectDetailShowsProjectAndDownload() {
        MainActivity main = login();
        // Starts detail through its static show() from main, then follows the started intent.
        ProjectDetailActivity.show(main, "1");
        final ProjectDetailActivity detail = detail(next(main));
        assertEquals("已上线", text(detail, R.id.project_status));
        assertEquals("工期: 15天", text(detail, R.id.project_period));
        assertEquals("开始时间: 2016-01-01", text(detail, R.id.project_start_date));
        // A controller on the drawee shows an image load was set up.
        assertNotNull(((SimpleDraweeView) detail.findViewById(R.id.project_picture)).getController());
        // The description is the project's page under BASE, loaded into the WebView.
        assertEquals(BASE + "/project/1", shadowOf((WebView) detail.findViewById(R.id.project_detail)).getLastLoadedUrl());
        RecyclerView makers = (RecyclerView) detail.findViewById(R.id.project_maker);
        // Two makers are expected for this project, read in order.
        awaitCount(makers, 2);
        assertEquals("小蓝", text(row(makers, 0), R.id.maker_name));
        assertEquals("阿码", text(row(makers, 1), R.id.maker_name));
        // The download button opens the download page in WebActivity.
        click(detail, R.id.download);
        Intent web = next(detail);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "/page/download", web.getStringExtra("url"));

        ProjectDetailActivity.show(main, "2");
        // Project 2 is in development, and its download button is gone.
        ProjectDetailActivity building = detail(next(main));
        assertEquals("开发中", text(building, R.id.project_status));
        assertEquals(View.GONE, building.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void codersTabsListMembersWithColouredSkills() {
        MainActivity main = login();
        click(main, R.id.tab_code);
        View code = tab(main, 1).getView();
        // The strip's first child holds one view per tab; the "all" tab comes first, six tabs in
        // total.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) code.findViewById(R.id.code_tab_strip)).getChildAt(0);
        awaitChildren(tabs, 6);
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Android", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("前端", ((TextView) tabs.getChildAt(5)).getText().toString());
        // Pages live in CodeFragment's child fragment manager, so page() looks them up there.
        FragmentManager fm = tab(main, 1).getChildFragmentManager();
        RecyclerView all = fresh(page(fm, R.id.code_view_pager, 0)).getRefreshableView();
        awaitCount(all, 3);
        View first = row(all, 0);
        // Row 0 of the all list is the first member.
        assertEquals("小蓝", text(first, R.id.code_user_name));
        ViewGroup skills = (ViewGroup) first.findViewById(R.id.code_skills);
        // Each skill tag's text colour depends on the skill; the first two tags show two different
        // fixed colours.
        assertEquals("Android", text(skills.getChildAt(0), R.id.code_list_skill));
        assertEquals(Color.parseColor("#3f8efc"), ((TextView) skills.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.parseColor("#27ae60"), ((TextView) skills.getChildAt(1)).getCurrentTextColor());
        // Tapping tab 2 selects page 2, whose list is filtered to one member.
        tabs.getChildAt(2).performClick();
        RecyclerView ios = fresh(page(fm, R.id.code_view_pager, 2)).getRefreshableView();
        awaitCount(ios, 1);
        assertEquals("老王", text(row(ios, 0), R.id.code_user_name));

        // Tapping row 1's layout opens the coder screen with that member's id and nickname as
        // extras.
        row(all, 1).findViewById(R.id.layout).performClick();
        Intent user = next(main);
        assertEquals(CodeUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2", user.getStringExtra("memid"));
        assertEquals("阿码", user.getStringExtra("nickname"));
    }

    @Test
    public void coderDetailShowsInfoExperienceAndProjects() {
        MainActivity main = login();
        click(main, R.id.tab_code);
        FragmentManager fm = tab(main, 1).getChildFragmentManager();
        RecyclerView all = fresh(page(fm, R.id.code_view_pager, 0)).getRefreshableView();
        awaitCount(all, 3);
        row(all, 0).findViewById(R.id.layout).performClick();
        // Opened from the row's intent, so it receives the memid and nickname extras.
        CodeUserActivity user = open(next(main));
        assertEquals("小蓝", text(user, R.id.code_user_name));
        assertEquals("Android工程师", text(user, R.id.code_professional));
        // Page 0 is the info page; its area text fills in only after its own request, hence the
        // wait.
        final View info = page(user.getSupportFragmentManager(), R.id.code_user_view_pager, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(info, R.id.exp_area).length() > 0;
            }
        });
        assertEquals("上海", text(info, R.id.exp_area));
        assertEquals("2016-01-05", text(info, R.id.exp_join_time));
        ViewGroup skills = (ViewGroup) info.findViewById(R.id.exp_grid_view);
        awaitChildren(skills, 2);
        assertEquals("Java后端", text(skills.getChildAt(1), R.id.code_list_skill));
        ListView exp = (ListView) info.findViewById(R.id.exp_list_view);
        // Two experience entries; awaitChildren makes sure rows are laid out before reading them.
        assertEquals(2, exp.getAdapter().getCount());
        awaitChildren(exp, 2);
        assertEquals("校园跑腿", text(exp.getChildAt(0), R.id.exp_project_name));
        assertEquals("2015-03-01~2015-06-30", text(exp.getChildAt(0), R.id.exp_project_time));

        // Page 1 lists the member's projects; 14 entries are expected and the second opens its
        // detail.
        ListView projects = (ListView) page(user.getSupportFragmentManager(), R.id.code_user_view_pager, 1)
                .findViewById(R.id.code_list_view);
        assertEquals(14, projects.getAdapter().getCount());
        awaitChildren(projects, 2);
        assertEquals("社区团购", text(projects.getChildAt(1), R.id.detail));
        projects.getChildAt(1).performClick();
        assertEquals("社区团购", text(detail(next(user)), R.id.project_title));
    }

    @Test
    public void myShowsUserAndOpensPages() {
        MainActivity main = login();
        click(main, R.id.tab_my);
        View my = tab(main, 2).getView();
        assertEquals("小蓝", text(my, R.id.my_user_name));
        assertEquals("黄金码客", text(my, R.id.my_user_level));
        assertNotNull(((SimpleDraweeView) my.findViewById(R.id.my_user_photo)).getController());
        // Entries and the activity each should open, matched by index; next() consumes each
        // intent, so every check sees only its own tap.
        int[] ids = {R.id.my_user_photo, R.id.my_wallet, R.id.my_invitation, R.id.my_project, R.id.my_about_us};
        Class<?>[] pages = {UserInfoActivity.class, WalletActivity.class, MyInvitationActivity.class,
                ProjectListActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            my.findViewById(ids[i]).performClick();
            assertOpens(pages[i], main);
        }
    }
}
