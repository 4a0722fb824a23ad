/*
 * Tests for the profile screens reached from the my tab, each run after login() against the
 * freshly reset server. Editors are opened with open() from the intent their parent starts, and
 * when an editor finishes the test hands its result code back to the parent with receiveResult,
 * since each activity here is a separate Robolectric activity. Results are checked on screen, in
 * the application's user info and in ApiServer.member, the server's stored record for the member.
 */
package com.lannetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lannetro.activity.AddAbilityActivity;
import com.lannetro.activity.MainActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.stub.ApiServer;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.ui.activity.my.AddExperienceActivity;
import com.lannetro.ui.activity.my.ExperienceListActivity;
import com.lannetro.ui.activity.my.ProjectListActivity;
import com.lannetro.ui.activity.my.RealNameActivity;
import com.lannetro.ui.activity.my.UpdateUserInfoActivity;
import com.lannetro.ui.activity.my.UserInfoActivity;
import com.lannetro.ui.activity.project.ProjectDetailActivity;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-19: user info and logout, field and avatar editor, abilities, experience, my projects, real name. */
public class ProfileTest extends AppTest {

    /**
     * Launches the user info screen and waits until the nickname has loaded.
     */
    private static UserInfoActivity info() {
        final UserInfoActivity info = launch(UserInfoActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(info, R.id.user_nick_name).isEmpty();
            }
        });
        return info;
    }

    /**
     * Child at the given index of the content view of the most recently shown popup window.
     */
    private static View popupChild(int index) {
        return ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(index);
    }

    @Test
    public void userInfoShowsMemberOpensEditorsAndExitLogsOut() {
        MainActivity main = login();
        UserInfoActivity info = info();
        // Parallel arrays matched by index: row to tap, view showing the value, field name the
        // editor gets and the expected value.
        int[] rows = {R.id.layout_nick, R.id.layout_mobile, R.id.layout_area, R.id.layout_sex, R.id.layout_sign};
        int[] shown = {R.id.user_nick_name, R.id.user_mobile, R.id.user_area, R.id.user_sex, R.id.user_sign};
        String[] fields = {"nickname", "mobile", "area", "gender", "sign"};
        String[] values = {"小蓝", PHONE, "上海", "男", "写代码的蓝精灵"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(values[i], text(info, shown[i]));
            click(info, rows[i]);
            Intent edit = next(info);
            assertEquals(UpdateUserInfoActivity.class.getName(), edit.getComponent().getClassName());
            // The editor receives the field name under the "filed" key, the shown value as
            // "oldData" and a non-empty title.
            assertEquals(fields[i], edit.getStringExtra("filed"));
            assertEquals(values[i], edit.getStringExtra("oldData"));
            assertFalse(edit.getStringExtra("title").isEmpty());
        }
        // Abilities are shown as names joined by a comma and a space.
        assertEquals("Android, Java后端", text(info, R.id.user_ability));
        assertEquals("未认证", text(info, R.id.user_real_name));
        int[] editors = {R.id.layout_ability, R.id.layout_experience, R.id.layout_project, R.id.layout_real_name};
        Class<?>[] screens = {AddAbilityActivity.class, ExperienceListActivity.class, ProjectListActivity.class,
                RealNameActivity.class};
        for (int i = 0; i < editors.length; i++) {
            click(info, editors[i]);
            assertOpens(screens[i], info);
        }

        // Login stored the phone; exit must clear it and the password.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        assertEquals(PHONE, saved.getString("phone", ""));
        click(info, R.id.user_info_exit);
        assertOpens(LoginActivity.class, info);
        assertNull(LannetroApplication.getUserInfo());
        // Concatenating both values checks in one assertion that each is empty or missing.
        assertEquals("", saved.getString("phone", "") + saved.getString("psw", ""));
        // Exit finishes the main screen as well as this one, after opening login.
        assertTrue(main.isFinishing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void editorSavesFieldsRefusesOtherSexAndClosesUnchanged() {
        login();
        UserInfoActivity info = info();
        click(info, R.id.layout_nick);
        Intent request = next(info);
        UpdateUserInfoActivity edit = open(request);
        type(edit, R.id.data, "大蓝");
        click(edit, R.id.title_right_layout);
        awaitFinishing(edit);
        // Hands the editor's result code back to the info screen, which then shows the new value.
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), null);
        awaitText(info, R.id.user_nick_name, "大蓝");
        // Saving also updates the application's current user.
        assertEquals("大蓝", LannetroApplication.getUserInfo().nickname);

        click(info, R.id.layout_sex);
        request = next(info);
        edit = open(request);
        // Anything other than the two sex values is refused locally: toast, no request, editor
        // stays open.
        type(edit, R.id.data, "未知");
        assertRefused(edit, R.id.title_right_layout, "性别请填男，女");
        type(edit, R.id.data, "女");
        click(edit, R.id.title_right_layout);
        awaitFinishing(edit);
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), null);
        awaitText(info, R.id.user_sex, "女");
        // Female is stored on the server as sex 1.
        assertTrue(ApiServer.member(PHONE).contains("\"sex\":1"));

        click(info, R.id.layout_area);
        edit = open(next(info));
        Dialog before = ShadowDialog.getLatestDialog();
        // Saving an unchanged area closes the editor at once without a new dialog, so no request
        // is sent.
        click(edit, R.id.title_right_layout);
        assertTrue(edit.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void editorSavesCroppedAvatar() {
        login();
        UserInfoActivity info = info();
        click(info, R.id.user_photo);
        Intent request = next(info);
        UpdateUserInfoActivity edit = open(request);
        // Saving without choosing a picture closes the editor without a request.
        Dialog before = ShadowDialog.getLatestDialog();
        click(edit, R.id.title_right_layout);
        assertTrue(edit.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Reopened from the same request intent.
        edit = open(request);
        click(edit, R.id.user_photo);
        // The popup's third child is the album entry, which starts an ACTION_PICK.
        popupChild(2).performClick();
        Intent pick = next(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = next(edit);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop result carries a 180x180 bitmap in the "data" extra.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        click(edit, R.id.title_right_layout);
        awaitFinishing(edit);
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), null);
        // The saved avatar URL contains "/avatar/1-", 1 being the logged-in member's id, and the
        // server's record holds the same URL.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return LannetroApplication.getUserInfo().avatar.contains("/avatar/1-");
            }
        });
        assertTrue(ApiServer.member(PHONE).contains(LannetroApplication.getUserInfo().avatar));
    }

    @Test
    public void abilitiesShowAsColouredTagsMoveOnClickAndSave() {
        login();
        AddAbilityActivity ability = launch(AddAbilityActivity.class);
        // Held abilities sit in tags_panel, the others in hot_tags_panel.
        final ViewGroup held = (ViewGroup) ability.findViewById(R.id.tags_panel);
        final ViewGroup other = (ViewGroup) ability.findViewById(R.id.hot_tags_panel);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return held.getChildCount() == 2;
            }
        });
        TextView tag = (TextView) held.getChildAt(0);
        assertEquals("Android", tag.getText().toString());
        // Tag text colour follows the skill, matching the colours in the coders list.
        assertEquals(Color.parseColor("#3f8efc"), tag.getCurrentTextColor());
        assertEquals(3, other.getChildCount());
        // Tapping a held tag moves it to the end of the other panel, leaving one held.
        tag.performClick();
        assertEquals(1, held.getChildCount());
        assertEquals("Android", ((TextView) other.getChildAt(3)).getText().toString());
        tag = (TextView) other.getChildAt(0);
        assertEquals("iOS", tag.getText().toString());
        assertEquals(Color.parseColor("#8e44ad"), tag.getCurrentTextColor());
        // Tapping an other tag moves it to the end of the held panel, so the other panel is back
        // to three.
        tag.performClick();
        assertEquals("iOS", ((TextView) held.getChildAt(1)).getText().toString());
        assertEquals(3, other.getChildCount());
        click(ability, R.id.title_right_layout);
        awaitFinishing(ability);
        // Saving sends the held set, which the server stores as a list of two ids.
        assertTrue(ApiServer.member(PHONE).contains("\"ability\":[\"2\",\"4\"]"));
    }

    /**
     * Opens the date popup, sets its picker (child 0 of child 1) to the year and taps confirm
     * (child 1 of child 0); month and day keep the picker's starting values, which the test
     * expects to be the same for both fields.
     */
    private static void pickDate(Activity activity, int field, int year) {
        click(activity, field);
        ((NumberPicker) ((ViewGroup) popupChild(1)).getChildAt(0)).setValue(year);
        ((ViewGroup) popupChild(0)).getChildAt(1).performClick();
    }

    @Test
    public void experienceListsDeletesAndAdds() {
        login();
        ExperienceListActivity list = launch(ExperienceListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.experience_list);
        // Two experiences are expected, the first one read before deleting it.
        awaitRows(rows, 2);
        assertEquals("校园跑腿", text(rows.getChildAt(0), R.id.exp_project_name));
        assertEquals("2015-03-01~2015-06-30", text(rows.getChildAt(0), R.id.exp_project_time));
        // The delete view in the first row removes it after a success toast, and the second moves
        // up.
        rows.getChildAt(0).findViewById(R.id.delete_item).performClick();
        awaitToast("删除成功");
        awaitRows(rows, 1);
        assertEquals("社区团购", text(rows.getChildAt(0), R.id.exp_project_name));

        click(list, R.id.title_right_layout);
        Intent request = next(list);
        AddExperienceActivity add = open(request);
        // With nothing filled in, the save is refused with the empty-content toast.
        assertRefused(add, R.id.title_right_layout, "内容不能为空!");
        type(add, R.id.add_project_name, "测试平台");
        pickDate(add, R.id.add_project_start_time, 2016);
        pickDate(add, R.id.add_project_end_time, 2017);
        assertEquals("2016-06-15", text(add, R.id.add_project_start_time));
        // Name and dates alone are still refused; the description is required too.
        assertRefused(add, R.id.title_right_layout, "内容不能为空!");
        type(add, R.id.add_project_describe, "负责测试");
        // The counter shows remaining characters: four typed leave 996, so the limit is 1000.
        assertEquals("996", text(add, R.id.project_number_char));
        click(add, R.id.title_right_layout);
        awaitFinishing(add);
        // Returns the result to the list, which then shows the new experience as its second row.
        shadowOf(list).receiveResult(request, shadowOf(add).getResultCode(), null);
        awaitRows(rows, 2);
        assertEquals("2016-06-15~2017-06-15", text(rows.getChildAt(1), R.id.exp_project_time));
        assertTrue(ApiServer.member(PHONE).contains("\"detail\":\"负责测试\""));
    }

    private static void awaitRows(final ListView rows, final int count) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Requires the adapter to exist and both item count and laid-out children to equal
                // count, so every row can be read.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == count && rows.getChildCount() == count;
            }
        });
    }

    @Test
    public void myProjectsShowStatusIncomeAndOpenDetail() {
        login();
        ProjectListActivity projects = launch(ProjectListActivity.class);
        final RecyclerView list = ((CustomPullToRefreshRecyclerView) projects.findViewById(R.id.freshRecyclerView))
                .getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // More than three laid-out rows are needed because the first four are read.
                return list.getAdapter().getItemCount() == 14 && list.getChildCount() > 3;
            }
        });
        String[] states = {"已上线", "开发中", "开发中", "未开发"};
        for (int i = 0; i < states.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(states[i], text(row, R.id.state));
            // The income row shows only for the first project, the only one of the four that is
            // online.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.cost).getVisibility());
        }
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("收入：3000", text(first, R.id.cost));
        first.performClick();
        Intent detail = next(projects);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Detail receives the project id under the "param_project_detail_info" key.
        assertEquals("1", detail.getStringExtra("param_project_detail_info"));
    }

    @Test
    public void realNameChecksIdCardAndVerifiesMember() {
        login();
        RealNameActivity real = launch(RealNameActivity.class);
        type(real, R.id.real_name, "张三");
        // Each malformed ID number is refused with the same toast, with no request and no screen
        // change.
        for (String bad : new String[]{"110105199003071238", "110105190002290017", "11010519491231002"}) {
            type(real, R.id.id_card, bad);
            assertRefused(real, R.id.title_right_layout, "请输入有效的身份证号!");
        }
        // With an empty name and an ID the screen later accepts, the name toast is shown instead.
        type(real, R.id.real_name, "");
        type(real, R.id.id_card, "11010519491231002X");
        assertRefused(real, R.id.title_right_layout, "请输入姓名!");
        type(real, R.id.real_name, "张三");
        click(real, R.id.title_right_layout);
        // A valid pair succeeds, closes the screen, stores the ID on the server and marks the info
        // screen verified.
        awaitToast("实名认证成功");
        assertTrue(real.isFinishing());
        assertTrue(ApiServer.member(PHONE).contains("\"idnum\":\"11010519491231002X\""));
        assertEquals("已认证", text(info(), R.id.user_real_name));
    }
}
