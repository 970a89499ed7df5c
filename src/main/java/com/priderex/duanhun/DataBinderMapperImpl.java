/*
 * Maps Android layout resource ids to data-binding classes and back. getDataBinder turns an
 * R.layout id into a dense index from 1 to 75 through layoutIndexes. It then checks the root
 * view's tag against the expected "layout/<name>_0" string and builds the matching binding in one
 * of two switch blocks, split at index 50. getLayoutId goes the other way, from a tag string to an
 * R.layout id, through InnerLayoutIdLookup, and convertBrIdToString turns a bindable field id into
 * its name through InnerBrLookup. The static tables are written once during class initialization
 * and only read afterwards, and layoutIndexes, both switches and InnerLayoutIdLookup must list the
 * same 75 layouts for these paths to agree.
 */
package com.priderex.duanhun;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.ActivityModifyPwdBinding;
import com.priderex.duanhun.databinding.ActivityMyDecorationBinding;
import com.priderex.duanhun.databinding.BgItemBinding;
import com.priderex.duanhun.databinding.BgItemBinding2;
import com.priderex.duanhun.databinding.BuyKeyBindingImpl;
import com.priderex.duanhun.databinding.CarDecorateBinding;
import com.priderex.duanhun.databinding.CarInfoBinding;
import com.priderex.duanhun.databinding.CarInfoBinding3;
import com.priderex.duanhun.databinding.CircleNoticeBinding;
import com.priderex.duanhun.databinding.DynamicCardBinding;
import com.priderex.duanhun.databinding.EditDescBinding;
import com.priderex.duanhun.databinding.ErrorCardBinding;
import com.priderex.duanhun.databinding.FragmentBoxHelpBinding;
import com.priderex.duanhun.databinding.FragmentCommonWebViewBinding;
import com.priderex.duanhun.databinding.GiftDialogBinding;
import com.priderex.duanhun.databinding.GiftLightBinding;
import com.priderex.duanhun.databinding.GiftNoticeBinding;
import com.priderex.duanhun.databinding.HeadWearItemBinding;
import com.priderex.duanhun.databinding.HintContentBinding;
import com.priderex.duanhun.databinding.ImageListBinding;
import com.priderex.duanhun.databinding.IndicatorPagerBinding;
import com.priderex.duanhun.databinding.ItemCarShopBinding;
import com.priderex.duanhun.databinding.ItemLuckyGreetingListBinding;
import com.priderex.duanhun.databinding.ItemLuckyMoneyDrawListBinding;
import com.priderex.duanhun.databinding.ItemLuckyMoneyMemberListBinding;
import com.priderex.duanhun.databinding.ItemMyHeadWearBinding;
import com.priderex.duanhun.databinding.ListItemHomeHotNormalHeadBinding;
import com.priderex.duanhun.databinding.ListItemKtvSearchBinding;
import com.priderex.duanhun.databinding.ListItemKtvSelectBinding;
import com.priderex.duanhun.databinding.ListItemMagicWallInfoBinding;
import com.priderex.duanhun.databinding.ListItemRoomBlackBinding;
import com.priderex.duanhun.databinding.LoginBinding;
import com.priderex.duanhun.databinding.LoginFormBindingImpl;
import com.priderex.duanhun.databinding.MineFragmentBinding;
import com.priderex.duanhun.databinding.MusicItemBinding;
import com.priderex.duanhun.databinding.MusicItemBinding2;
import com.priderex.duanhun.databinding.NickSettingBinding;
import com.priderex.duanhun.databinding.PhoneLoginBindingImpl;
import com.priderex.duanhun.databinding.PlayerLayoutBindingImpl;
import com.priderex.duanhun.databinding.PublicChatHallBinding;
import com.priderex.duanhun.databinding.PublicChatHallBinding2;
import com.priderex.duanhun.databinding.RecordActivityBinding;
import com.priderex.duanhun.databinding.RecyclerListBinding;
import com.priderex.duanhun.databinding.RefreshListBinding;
import com.priderex.duanhun.databinding.RefreshListBinding2;
import com.priderex.duanhun.databinding.RefreshListBinding3;
import com.priderex.duanhun.databinding.RefreshTimeListBinding;
import com.priderex.duanhun.databinding.RegisterBinding;
import com.priderex.duanhun.databinding.RoomInfoBinding;
import com.priderex.duanhun.databinding.RoomItemBinding;
import com.priderex.duanhun.databinding.RoomListBinding;
import com.priderex.duanhun.databinding.RoomMainBinding;
import com.priderex.duanhun.databinding.RoomOfflineBinding;
import com.priderex.duanhun.databinding.RoomSettingsBindingImpl;
import com.priderex.duanhun.databinding.SearchBinding;
import com.priderex.duanhun.databinding.SegmentTabPagerBinding;
import com.priderex.duanhun.databinding.SettingBindingImpl;
import com.priderex.duanhun.databinding.StatusRecyclerBinding;
import com.priderex.duanhun.databinding.TabPagerBinding;
import com.priderex.duanhun.databinding.TeamCurrencyBinding;
import com.priderex.duanhun.databinding.UserInfoBinding2;
import com.priderex.duanhun.databinding.UserProfileBinding;
import com.priderex.duanhun.databinding.UserRankBinding;
import com.priderex.duanhun.databinding.ActivityGoldPackageCreationBindingImpl;
import com.priderex.duanhun.databinding.ActivityInviteFriendBindingImpl;
import com.priderex.duanhun.databinding.ActivityKtvSearchSongBindingImpl;
import com.priderex.duanhun.databinding.ActivityKtvSelectSongBindingImpl;
import com.priderex.duanhun.databinding.ActivityKtvSongListBindingImpl;
import com.priderex.duanhun.databinding.ActivityLogin2BindingImpl;
import com.priderex.duanhun.databinding.LuckyMoneySendBindingImpl;
import com.priderex.duanhun.databinding.ActivityProxyChargeBindingImpl;
import com.priderex.duanhun.databinding.ActivityTeamManagementBindingImpl;
import com.priderex.duanhun.databinding.ActivityUserInfoBindingImpl;
import com.priderex.duanhun.databinding.DialogLevelUpBindingImpl;
import com.priderex.duanhun.databinding.RedbagBindingImpl;
import com.priderex.duanhun.databinding.FragmentChatroomGameMainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Concrete DataBinderMapper for this module's layouts. Every table is static and filled during
 * class initialization, and the class declares no instance fields, so separate instances share all
 * lookup data and behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Translates an R.layout resource id, which is a large arbitrary int, into a small index from 1
   * to 75 that the switch blocks can use as case labels. SparseIntArray.get returns 0 for a
   * missing key, so index 0 is kept free to mean "not handled here", and every entry must be 1 or
   * above. The constructor argument 75 is only the initial capacity, matching the entry count so
   * the array need not grow while the static block fills it.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(75);
  static {
    // Runs once when the class is initialized, before any method can read the table. The numbers
    // assigned here are the case labels in getDataBinderFirstBlock and getDataBinderSecondBlock,
    // so renumbering an entry means moving its case too, and possibly into the other block.
    layoutIndexes.put(R.layout.activity_add_music_list, 1);
    layoutIndexes.put(R.layout.activity_addinfo, 2);
    layoutIndexes.put(R.layout.activity_addinfo2, 3);
    layoutIndexes.put(R.layout.activity_audiorecord, 4);
    layoutIndexes.put(R.layout.activity_chat_room, 5);
    layoutIndexes.put(R.layout.activity_decoration_store, 6);
    layoutIndexes.put(R.layout.activity_forget_psw, 7);
    layoutIndexes.put(R.layout.activity_friend_black_list_manage, 8);
    layoutIndexes.put(R.layout.activity_local_music_list, 9);
    layoutIndexes.put(R.layout.activity_modify_pwd, 10);
    layoutIndexes.put(R.layout.activity_my_decoration, 11);
    layoutIndexes.put(R.layout.activity_public_chat_hall_ait_friends, 12);
    layoutIndexes.put(R.layout.activity_public_chat_hall_search_friends, 13);
    layoutIndexes.put(R.layout.activity_register, 14);
    layoutIndexes.put(R.layout.activity_room_setting, 15);
    layoutIndexes.put(R.layout.activity_room_title_edit, 16);
    layoutIndexes.put(R.layout.activity_select_friend, 17);
    layoutIndexes.put(R.layout.activity_setting, 18);
    layoutIndexes.put(R.layout.activity_verify_phone, 19);
    layoutIndexes.put(R.layout.dialog_bottom_gift, 20);
    layoutIndexes.put(R.layout.dialog_buy_car, 21);
    layoutIndexes.put(R.layout.dialog_buy_key, 22);
    layoutIndexes.put(R.layout.dialog_gift_all_service, 23);
    layoutIndexes.put(R.layout.dialog_gift_all_service_level_three, 24);
    layoutIndexes.put(R.layout.dialog_key_deficiency, 25);
    layoutIndexes.put(R.layout.dialog_ktv_commit_error, 26);
    layoutIndexes.put(R.layout.dialog_ktv_select_song, 27);
    layoutIndexes.put(R.layout.dialog_user_info, 28);
    layoutIndexes.put(R.layout.fragment_av_room_game, 29);
    layoutIndexes.put(R.layout.fragment_box_help, 30);
    layoutIndexes.put(R.layout.fragment_box_prize, 31);
    layoutIndexes.put(R.layout.fragment_box_prize_record, 32);
    layoutIndexes.put(R.layout.fragment_chatroom_game_main, 33);
    layoutIndexes.put(R.layout.fragment_common_web_view, 34);
    layoutIndexes.put(R.layout.fragment_me, 35);
    layoutIndexes.put(R.layout.fragment_my_car, 36);
    layoutIndexes.put(R.layout.fragment_public_chat_hall_my_mesage, 37);
    layoutIndexes.put(R.layout.fragment_recycler_view_bind_no_bg, 38);
    layoutIndexes.put(R.layout.fragment_rexylerview_bind, 39);
    layoutIndexes.put(R.layout.fragment_room_contribute, 40);
    layoutIndexes.put(R.layout.fragment_room_recommend, 41);
    layoutIndexes.put(R.layout.fragment_xrexylerview, 42);
    layoutIndexes.put(R.layout.head_fragment_hot, 43);
    layoutIndexes.put(R.layout.header_team_currency_bill, 44);
    layoutIndexes.put(R.layout.item_bg, 45);
    layoutIndexes.put(R.layout.item_car_shop, 46);
    layoutIndexes.put(R.layout.item_head_wear, 47);
    layoutIndexes.put(R.layout.item_lucky_greeting_list, 48);
    layoutIndexes.put(R.layout.item_lucky_money_draw_list, 49);
    layoutIndexes.put(R.layout.item_lucky_money_member_list, 50);
    layoutIndexes.put(R.layout.item_my_bg, 51);
    layoutIndexes.put(R.layout.item_my_head_wear, 52);
    layoutIndexes.put(R.layout.item_room_theme, 53);
    layoutIndexes.put(R.layout.item_user_car, 54);
    layoutIndexes.put(R.layout.item_user_rank, 55);
    layoutIndexes.put(R.layout.layout_home_notice, 56);
    layoutIndexes.put(R.layout.list_item_friend, 57);
    layoutIndexes.put(R.layout.list_item_home_hot_normal_head, 58);
    layoutIndexes.put(R.layout.list_item_ktv_search, 59);
    layoutIndexes.put(R.layout.list_item_ktv_select, 60);
    layoutIndexes.put(R.layout.list_item_ktv_song, 61);
    layoutIndexes.put(R.layout.list_item_magic_wall_info, 62);
    layoutIndexes.put(R.layout.list_item_room_black, 63);
    // From 64 on, the entries no longer follow name order, because activity_gold_package_creation
    // comes after list_item_room_black. Order does not matter to lookups. Only the number each
    // layout receives matters, and that the same number appears as a case label with the same
    // layout's tag.
    layoutIndexes.put(R.layout.activity_gold_package_creation, 64);
    layoutIndexes.put(R.layout.activity_invite_friend, 65);
    layoutIndexes.put(R.layout.activity_ktv_search_song, 66);
    layoutIndexes.put(R.layout.activity_ktv_select_song, 67);
    layoutIndexes.put(R.layout.activity_ktv_song_list, 68);
    layoutIndexes.put(R.layout.activity_login2, 69);
    layoutIndexes.put(R.layout.activity_lucky_money_send, 70);
    layoutIndexes.put(R.layout.activity_proxy_charge, 71);
    layoutIndexes.put(R.layout.activity_team_management, 72);
    layoutIndexes.put(R.layout.activity_user_info, 73);
    layoutIndexes.put(R.layout.dialog_level_up, 74);
    // The highest index, 75, lands in the second block, because (75 - 1) / 50 = 1 in
    // getDataBinder.
    layoutIndexes.put(R.layout.wallet_fragment_redbag, 75);
  }

  // Bindings for local layout indexes 1 to 50.
  private final ViewDataBinding getDataBinderFirstBlock(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
      // Each case pairs one layout index with one binding class and requires the view's tag to be
      // the exact string "layout/<layout name>_0". Because equals is called on the String literal,
      // a tag of any other type, or the right name with a different suffix, fails the match, and
      // the case throws IllegalArgumentException instead of returning null. A null tag never
      // reaches this switch, since getDataBinder rejects it first.
      switch(localizedLayoutId) {
        // The binding class built here need not share the layout's name; this case builds
        // PlayerLayoutBindingImpl for activity_add_music_list. The switch is the only link between
        // a layout and its class, so changing which class a layout gets means editing this case,
        // while renaming a layout also means changing the tag literal and both lookup tables
        // together.
        case  1: {
          if ("layout/activity_add_music_list_0".equals(tag)) {
            return new PlayerLayoutBindingImpl(component, view);
          }
          // The message names the expected layout and echoes the received tag, so a mismatch shows
          // both what was expected and what the view carried.
          throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
        }
        // The index comes from the layout id passed to getDataBinder and picks the case. The tag
        // then confirms that the view was inflated from that same layout, so a view paired with
        // the wrong layout id is caught here rather than bound to the wrong class.
        case  2: {
          if ("layout/activity_addinfo_0".equals(tag)) {
            return new NickSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_addinfo is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_addinfo2_0".equals(tag)) {
            return new LoginFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_addinfo2 is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_audiorecord_0".equals(tag)) {
            return new RecordActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_chat_room_0".equals(tag)) {
            return new RoomOfflineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_decoration_store_0".equals(tag)) {
            return new CarDecorateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_forget_psw_0".equals(tag)) {
            return new PhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_friend_black_list_manage_0".equals(tag)) {
            return new RecyclerListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_black_list_manage is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_local_music_list_0".equals(tag)) {
            return new ImageListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
        }
        // Cases 10 and 11 are among the few in this block whose class name matches the layout
        // name. Most cases here, such as 1 to 9, use unrelated names, so the class cannot be
        // inferred from the layout name alone.
        case  10: {
          if ("layout/activity_modify_pwd_0".equals(tag)) {
            return new ActivityModifyPwdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_my_decoration_0".equals(tag)) {
            return new ActivityMyDecorationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
            return new PublicChatHallBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_register_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_room_setting_0".equals(tag)) {
            return new RoomSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_room_title_edit_0".equals(tag)) {
            return new EditDescBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_title_edit is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_select_friend_0".equals(tag)) {
            return new IndicatorPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_verify_phone_0".equals(tag)) {
            return new RegisterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
        }
        // Cases 20 to 28 serve layouts whose names start with dialog_, yet they build
        // ViewDataBinding subclasses through the same tag check as every other case. Nothing here
        // treats dialog layouts differently.
        case  20: {
          if ("layout/dialog_bottom_gift_0".equals(tag)) {
            return new GiftDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/dialog_buy_car_0".equals(tag)) {
            return new CarInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_buy_car is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/dialog_buy_key_0".equals(tag)) {
            return new BuyKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_buy_key is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/dialog_gift_all_service_0".equals(tag)) {
            return new GiftLightBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
            return new GiftNoticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/dialog_key_deficiency_0".equals(tag)) {
            return new HintContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_key_deficiency is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/dialog_ktv_commit_error_0".equals(tag)) {
            return new ErrorCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ktv_commit_error is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/dialog_ktv_select_song_0".equals(tag)) {
            return new MusicItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ktv_select_song is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/dialog_user_info_0".equals(tag)) {
            return new UserProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_av_room_game_0".equals(tag)) {
            return new RoomMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_box_help_0".equals(tag)) {
            return new FragmentBoxHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_help is invalid. Received: " + tag);
        }
        // Three layouts map to the three RefreshListBinding variants: fragment_box_prize at 31 to
        // RefreshListBinding2, fragment_recycler_view_bind_no_bg at 38 to RefreshListBinding3, and
        // fragment_rexylerview_bind at 39 to RefreshListBinding. Each variant is reached through
        // exactly one tag.
        case  31: {
          if ("layout/fragment_box_prize_0".equals(tag)) {
            return new RefreshListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_prize is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_box_prize_record_0".equals(tag)) {
            return new SegmentTabPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_prize_record is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
            return new FragmentChatroomGameMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_common_web_view_0".equals(tag)) {
            return new FragmentCommonWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_web_view is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new MineFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_my_car_0".equals(tag)) {
            return new StatusRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
            return new PublicChatHallBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
            return new RefreshListBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
            return new RefreshListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_room_contribute_0".equals(tag)) {
            return new TabPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_contribute is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_room_recommend_0".equals(tag)) {
            return new RoomListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_recommend is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_xrexylerview_0".equals(tag)) {
            return new RefreshTimeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/head_fragment_hot_0".equals(tag)) {
            return new RoomItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for head_fragment_hot is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/header_team_currency_bill_0".equals(tag)) {
            return new TeamCurrencyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for header_team_currency_bill is invalid. Received: " + tag);
        }
        // item_bg builds BgItemBinding here, while item_room_theme at index 53 builds
        // BgItemBinding2. The two are distinct classes, each selected only by its own tag.
        case  45: {
          if ("layout/item_bg_0".equals(tag)) {
            return new BgItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bg is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/item_car_shop_0".equals(tag)) {
            return new ItemCarShopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/item_head_wear_0".equals(tag)) {
            return new HeadWearItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/item_lucky_greeting_list_0".equals(tag)) {
            return new ItemLuckyGreetingListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lucky_greeting_list is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/item_lucky_money_draw_list_0".equals(tag)) {
            return new ItemLuckyMoneyDrawListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lucky_money_draw_list is invalid. Received: " + tag);
        }
        // Index 50 is the last one this method handles, because getDataBinder computes (50 - 1) /
        // 50 = 0 for it, while 51 gives 1 and goes to the second block.
        case  50: {
          if ("layout/item_lucky_money_member_list_0".equals(tag)) {
            return new ItemLuckyMoneyMemberListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lucky_money_member_list is invalid. Received: " + tag);
        }
        // getDataBinder sends only indexes 1 to 50 here, and each of them has a case. This null is
        // therefore returned only for a number routed here without a case, and the caller passes
        // it back unchanged.
        default:
          return null;
      }
  }

  // Bindings for local layout indexes 51 to 63.
  private final ViewDataBinding getDataBinderSecondBlock(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
      // Takes the indexes for which (index - 1) / 50 equals 1, so this block can hold 51 to 100;
      // the table fills it up to 75. Each case follows the same rule as the first block: check the
      // tag against the literal, then construct the class or throw.
      switch(localizedLayoutId) {
        case  51: {
          if ("layout/item_my_bg_0".equals(tag)) {
            return new DynamicCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_bg is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/item_my_head_wear_0".equals(tag)) {
            return new ItemMyHeadWearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/item_room_theme_0".equals(tag)) {
            return new BgItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_room_theme is invalid. Received: " + tag);
        }
        // item_user_car builds CarInfoBinding3, while dialog_buy_car at index 21 builds
        // CarInfoBinding. They are separate classes chosen by separate tags.
        case  54: {
          if ("layout/item_user_car_0".equals(tag)) {
            return new CarInfoBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_car is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/item_user_rank_0".equals(tag)) {
            return new UserRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_rank is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/layout_home_notice_0".equals(tag)) {
            return new CircleNoticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_notice is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/list_item_friend_0".equals(tag)) {
            return new UserInfoBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
        }
        case  58: {
          if ("layout/list_item_home_hot_normal_head_0".equals(tag)) {
            return new ListItemHomeHotNormalHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_home_hot_normal_head is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/list_item_ktv_search_0".equals(tag)) {
            return new ListItemKtvSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ktv_search is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/list_item_ktv_select_0".equals(tag)) {
            return new ListItemKtvSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ktv_select is invalid. Received: " + tag);
        }
        // list_item_ktv_song builds MusicItemBinding2, the counterpart of MusicItemBinding, which
        // index 27 builds for dialog_ktv_select_song.
        case  61: {
          if ("layout/list_item_ktv_song_0".equals(tag)) {
            return new MusicItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ktv_song is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/list_item_magic_wall_info_0".equals(tag)) {
            return new ListItemMagicWallInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_magic_wall_info is invalid. Received: " + tag);
        }
        case  63: {
          if ("layout/list_item_room_black_0".equals(tag)) {
            return new ListItemRoomBlackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_room_black is invalid. Received: " + tag);
        }
        // The entries from 64 to 75 sit in this block only because their indexes exceed 50, not
        // because of their names. Giving one of them a number below 51 would require moving its
        // case into getDataBinderFirstBlock.
        case  64: {
          if ("layout/activity_gold_package_creation_0".equals(tag)) {
            return new ActivityGoldPackageCreationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gold_package_creation is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/activity_invite_friend_0".equals(tag)) {
            return new ActivityInviteFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invite_friend is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/activity_ktv_search_song_0".equals(tag)) {
            return new ActivityKtvSearchSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ktv_search_song is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/activity_ktv_select_song_0".equals(tag)) {
            return new ActivityKtvSelectSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ktv_select_song is invalid. Received: " + tag);
        }
        case  68: {
          if ("layout/activity_ktv_song_list_0".equals(tag)) {
            return new ActivityKtvSongListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ktv_song_list is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/activity_login2_0".equals(tag)) {
            return new ActivityLogin2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login2 is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/activity_lucky_money_send_0".equals(tag)) {
            return new LuckyMoneySendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lucky_money_send is invalid. Received: " + tag);
        }
        case  71: {
          if ("layout/activity_proxy_charge_0".equals(tag)) {
            return new ActivityProxyChargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_proxy_charge is invalid. Received: " + tag);
        }
        case  72: {
          if ("layout/activity_team_management_0".equals(tag)) {
            return new ActivityTeamManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_team_management is invalid. Received: " + tag);
        }
        case  73: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  74: {
          if ("layout/dialog_level_up_0".equals(tag)) {
            return new DialogLevelUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_level_up is invalid. Received: " + tag);
        }
        // The last case. An index from 76 to 100 added to layoutIndexes would need its own case in
        // this switch. Anything beyond 100 would need a third block and another branch in
        // getDataBinder.
        case  75: {
          if ("layout/wallet_fragment_redbag_0".equals(tag)) {
            return new RedbagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wallet_fragment_redbag is invalid. Received: " + tag);
        }
        // Same fallback as in the first block: null for an index that has no case here.
        default:
          return null;
      }
  }

  /**
   * Returns the mapper of the data-binding base adapters library and that of the
   * xchat_android_library module, in that order, as a new list on each call. The data binding
   * runtime consults these alongside this mapper, so a layout or tag unknown here can still be
   * resolved there while this class returns null or 0 for it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.priderex.xchat_android_library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a root view inflated from layoutId. The path runs from layout id to
   * local index, through the null-tag check and the choice of block, to the case's own tag check.
   * An id missing from layoutIndexes yields index 0, and the method returns null without reading
   * the view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Only positive indexes are handled, because SparseIntArray.get gives 0 for an id this table
    // does not list.
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows. The selected case compares it with
      // that layout's expected tag string.
      final Object tag = view.getTag();
      // A null tag is rejected here with RuntimeException, before either block method runs, so
      // their equals checks never receive null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layout indexes are split into blocks of 50.
      int methodIndex = (localizedLayoutId - 1) / 50;
      if (methodIndex == 0) {
        return getDataBinderFirstBlock(component, view, localizedLayoutId, tag);
      }
      // With indexes topping out at 75, the largest methodIndex is 1. A value of 2 or more would
      // match neither branch and fall through to the null below.
      if (methodIndex == 1) {
        return getDataBinderSecondBlock(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for any layout id that layoutIndexes does not list, and for a methodIndex beyond 1.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored Integer only after checking it for null, so a tag absent from the map
    // gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Turns a bindable field id into its name; for example, 3 gives "carInfo" and 0 gives "_all".
    // An id outside 0 to 22 is not in the array, SparseArray.get returns null for it, and that
    // null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Only the first view's tag is checked; no binding is created for multiple root views.
    if(views != null && views.length != 0 && layoutIndexes.get(layoutId) > 0 && views[0].getTag() == null) {
      // Throws only when the array is non-null and non-empty, the layout is one of those listed in
      // layoutIndexes, and the first view has no tag. A null or empty array, or an unknown layout,
      // skips the check entirely.
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Holds the names of bindable fields keyed by ids 0 to 22. The ids are contiguous and the
   * SparseArray is sized 23, so filling it needs no growth. As a nested class, it is initialized
   * and its table filled only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0 is the entry "_all", kept apart from the named fields, which start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "attachment");
      sKeys.put(2, "bgInfo");
      sKeys.put(3, "carInfo");
      sKeys.put(4, "chatRoomMessage");
      sKeys.put(5, "click");
      sKeys.put(6, "giftBean");
      sKeys.put(7, "hasAnimationEffect");
      sKeys.put(8, "headWearInfo");
      sKeys.put(9, "homeHotBean");
      sKeys.put(10, "isLimit");
      sKeys.put(11, "isSelf");
      sKeys.put(12, "isUserSelf");
      sKeys.put(13, "listHot");
      sKeys.put(14, "magicInfo");
      sKeys.put(15, "musicInfo");
      sKeys.put(16, "position");
      sKeys.put(17, "rankInfo");
      sKeys.put(18, "roomInfo");
      sKeys.put(19, "userInfo");
      // viewModel at 20 and viewmodel at 21 are separate entries. The names differ only in letter
      // case but keep different ids, so each id returns exactly the spelling stored for it.
      sKeys.put(20, "viewModel");
      sKeys.put(21, "viewmodel");
      sKeys.put(22, "visible");
    }
  }

  /**
   * Inverse of the tag checks in the switch blocks. Each key is the exact tag literal a case
   * compares against, mapped to that layout's R.layout id. It lists the same 75 layouts as
   * layoutIndexes, so a tag accepted by getDataBinder also resolves here. A layout added to one
   * table but not the other would leave the two directions disagreeing.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 75 matches the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(75);

    static {
      // Keys use the same "layout/<name>_0" pattern the switch cases test. HashMap compares them
      // with String equality, so a tag must match character for character, including the suffix.
      sKeys.put("layout/activity_add_music_list_0", R.layout.activity_add_music_list);
      sKeys.put("layout/activity_addinfo_0", R.layout.activity_addinfo);
      sKeys.put("layout/activity_addinfo2_0", R.layout.activity_addinfo2);
      sKeys.put("layout/activity_audiorecord_0", R.layout.activity_audiorecord);
      sKeys.put("layout/activity_chat_room_0", R.layout.activity_chat_room);
      sKeys.put("layout/activity_decoration_store_0", R.layout.activity_decoration_store);
      sKeys.put("layout/activity_forget_psw_0", R.layout.activity_forget_psw);
      sKeys.put("layout/activity_friend_black_list_manage_0", R.layout.activity_friend_black_list_manage);
      sKeys.put("layout/activity_local_music_list_0", R.layout.activity_local_music_list);
      sKeys.put("layout/activity_modify_pwd_0", R.layout.activity_modify_pwd);
      sKeys.put("layout/activity_my_decoration_0", R.layout.activity_my_decoration);
      sKeys.put("layout/activity_public_chat_hall_ait_friends_0", R.layout.activity_public_chat_hall_ait_friends);
      sKeys.put("layout/activity_public_chat_hall_search_friends_0", R.layout.activity_public_chat_hall_search_friends);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_room_setting_0", R.layout.activity_room_setting);
      sKeys.put("layout/activity_room_title_edit_0", R.layout.activity_room_title_edit);
      sKeys.put("layout/activity_select_friend_0", R.layout.activity_select_friend);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_verify_phone_0", R.layout.activity_verify_phone);
      sKeys.put("layout/dialog_bottom_gift_0", R.layout.dialog_bottom_gift);
      sKeys.put("layout/dialog_buy_car_0", R.layout.dialog_buy_car);
      sKeys.put("layout/dialog_buy_key_0", R.layout.dialog_buy_key);
      sKeys.put("layout/dialog_gift_all_service_0", R.layout.dialog_gift_all_service);
      sKeys.put("layout/dialog_gift_all_service_level_three_0", R.layout.dialog_gift_all_service_level_three);
      sKeys.put("layout/dialog_key_deficiency_0", R.layout.dialog_key_deficiency);
      sKeys.put("layout/dialog_ktv_commit_error_0", R.layout.dialog_ktv_commit_error);
      sKeys.put("layout/dialog_ktv_select_song_0", R.layout.dialog_ktv_select_song);
      sKeys.put("layout/dialog_user_info_0", R.layout.dialog_user_info);
      sKeys.put("layout/fragment_av_room_game_0", R.layout.fragment_av_room_game);
      sKeys.put("layout/fragment_box_help_0", R.layout.fragment_box_help);
      sKeys.put("layout/fragment_box_prize_0", R.layout.fragment_box_prize);
      sKeys.put("layout/fragment_box_prize_record_0", R.layout.fragment_box_prize_record);
      sKeys.put("layout/fragment_chatroom_game_main_0", R.layout.fragment_chatroom_game_main);
      sKeys.put("layout/fragment_common_web_view_0", R.layout.fragment_common_web_view);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_my_car_0", R.layout.fragment_my_car);
      sKeys.put("layout/fragment_public_chat_hall_my_mesage_0", R.layout.fragment_public_chat_hall_my_mesage);
      sKeys.put("layout/fragment_recycler_view_bind_no_bg_0", R.layout.fragment_recycler_view_bind_no_bg);
      sKeys.put("layout/fragment_rexylerview_bind_0", R.layout.fragment_rexylerview_bind);
      sKeys.put("layout/fragment_room_contribute_0", R.layout.fragment_room_contribute);
      sKeys.put("layout/fragment_room_recommend_0", R.layout.fragment_room_recommend);
      sKeys.put("layout/fragment_xrexylerview_0", R.layout.fragment_xrexylerview);
      sKeys.put("layout/head_fragment_hot_0", R.layout.head_fragment_hot);
      sKeys.put("layout/header_team_currency_bill_0", R.layout.header_team_currency_bill);
      sKeys.put("layout/item_bg_0", R.layout.item_bg);
      sKeys.put("layout/item_car_shop_0", R.layout.item_car_shop);
      sKeys.put("layout/item_head_wear_0", R.layout.item_head_wear);
      sKeys.put("layout/item_lucky_greeting_list_0", R.layout.item_lucky_greeting_list);
      sKeys.put("layout/item_lucky_money_draw_list_0", R.layout.item_lucky_money_draw_list);
      sKeys.put("layout/item_lucky_money_member_list_0", R.layout.item_lucky_money_member_list);
      sKeys.put("layout/item_my_bg_0", R.layout.item_my_bg);
      sKeys.put("layout/item_my_head_wear_0", R.layout.item_my_head_wear);
      sKeys.put("layout/item_room_theme_0", R.layout.item_room_theme);
      sKeys.put("layout/item_user_car_0", R.layout.item_user_car);
      sKeys.put("layout/item_user_rank_0", R.layout.item_user_rank);
      sKeys.put("layout/layout_home_notice_0", R.layout.layout_home_notice);
      sKeys.put("layout/list_item_friend_0", R.layout.list_item_friend);
      sKeys.put("layout/list_item_home_hot_normal_head_0", R.layout.list_item_home_hot_normal_head);
      sKeys.put("layout/list_item_ktv_search_0", R.layout.list_item_ktv_search);
      sKeys.put("layout/list_item_ktv_select_0", R.layout.list_item_ktv_select);
      sKeys.put("layout/list_item_ktv_song_0", R.layout.list_item_ktv_song);
      sKeys.put("layout/list_item_magic_wall_info_0", R.layout.list_item_magic_wall_info);
      sKeys.put("layout/list_item_room_black_0", R.layout.list_item_room_black);
      // Entries from here on match the part of layoutIndexes numbered 64 and up. Insertion order
      // has no effect on HashMap lookups.
      sKeys.put("layout/activity_gold_package_creation_0", R.layout.activity_gold_package_creation);
      sKeys.put("layout/activity_invite_friend_0", R.layout.activity_invite_friend);
      sKeys.put("layout/activity_ktv_search_song_0", R.layout.activity_ktv_search_song);
      sKeys.put("layout/activity_ktv_select_song_0", R.layout.activity_ktv_select_song);
      sKeys.put("layout/activity_ktv_song_list_0", R.layout.activity_ktv_song_list);
      sKeys.put("layout/activity_login2_0", R.layout.activity_login2);
      sKeys.put("layout/activity_lucky_money_send_0", R.layout.activity_lucky_money_send);
      sKeys.put("layout/activity_proxy_charge_0", R.layout.activity_proxy_charge);
      sKeys.put("layout/activity_team_management_0", R.layout.activity_team_management);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/dialog_level_up_0", R.layout.dialog_level_up);
      // The last of the 75 entries, matching index 75 in layoutIndexes and case 75 in
      // getDataBinderSecondBlock.
      sKeys.put("layout/wallet_fragment_redbag_0", R.layout.wallet_fragment_redbag);
    }
  }
}
