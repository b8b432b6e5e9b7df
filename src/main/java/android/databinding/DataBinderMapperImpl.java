/*
 * Maps layout resource ids to the binding classes that wrap an inflated view, maps tag strings
 * back to layout ids, and maps small integer ids to property-name strings. For a single view,
 * getDataBinder switches on the layout id, checks that the view's tag is exactly the string
 * expected for that layout, and builds the matching binding; getLayoutId is the reverse, turning
 * such a tag back into the layout id. The two methods must stay in step, because a view that
 * getLayoutId resolves is later checked against the same tag string in getDataBinder.
 * convertBrIdToString reads the name list in the nested InnerBrLookup class. No instance state is
 * kept, so calls can come in any order.
 */
package android.databinding;

import android.view.View;

import com.brirelor.databinding.DialogActionChangeProjectv2Binding;
import com.brirelor.databinding.FragmentAllActionProjectV2Binding;
import com.brirelor.databinding.FragmentAnnuaireDetailBinding;
import com.brirelor.databinding.FragmentAtelierStoreBinding;
import com.brirelor.databinding.FragmentCreateProjectV2Binding;
import com.brirelor.databinding.FragmentCrmAnnuaireBinding;
import com.brirelor.databinding.FragmentCrmCrmformFormBinding;
import com.brirelor.databinding.FragmentGanntChartProjectV2Binding;
import com.brirelor.databinding.FragmentListArticleBinding;
import com.brirelor.databinding.FragmentPcPieceAtelierBinding;
import com.brirelor.databinding.FragmentPcReportAtelierBinding;
import com.brirelor.databinding.FragmentPieceFormAtelierBinding;
import com.brirelor.databinding.FragmentProjectHomeLayoutBinding;
import com.brirelor.databinding.FragmentReportReportFormAtelierBinding;
import com.brirelor.databinding.FragmentStepBiReportBinding;
import com.brirelor.databinding.FragmentStepEdReportBinding;
import com.brirelor.databinding.FragmentStepPcReportBinding;
import com.brirelor.databinding.FragmentStepVlReportBinding;
import com.brirelor.databinding.FragmentTimeLineProjectV2Binding;
import com.brirelor.databinding.ItemActionProjectHolderBinding;
import com.brirelor.databinding.ItemAnnuaireBinding;
import com.brirelor.databinding.ItemCellBarGanttHolderBinding;
import com.brirelor.databinding.ItemCellTitleGanttHolderBinding;
import com.brirelor.databinding.ItemDayWithBarHolderBinding;
import com.brirelor.databinding.ItemGammeDocControlAtelierBinding;
import com.brirelor.databinding.ItemGammeDocControlNewAtelierBinding;
import com.brirelor.databinding.ItemHeaderDayWithBarHolderBinding;
import com.brirelor.databinding.ItemLevelStructitemProjectV2Binding;
import com.brirelor.databinding.ItemPieceFormDimensionelAtelierBinding;
import com.brirelor.databinding.ItemPieceFormNondesAtelierBinding;
import com.brirelor.databinding.ItemPieceFormVisuelAtelierBinding;
import com.brirelor.databinding.ItemPiecePcAtelierBinding;
import com.brirelor.databinding.ItemProjectHolderBinding;
import com.brirelor.databinding.ItemReportAtelierBinding;
import com.brirelor.databinding.ItemReportHolderSteppcAtelierBinding;
import com.brirelor.databinding.ItemStructLevelAtelierBinding;
import com.brirelor.databinding.ItemTableViewCellBinding;
import com.brirelor.databinding.ItemTableViewColumnHeaderBinding;
import com.brirelor.databinding.ItemTableViewRowHeaderBinding;
import com.brirelor.databinding.ItemTeamFormBinding;

/**
 * Handles 40 layouts, each with one binding class and one tag string of the form "layout/<layout
 * name>_0". Both switches list these same 40 layouts, so adding a layout means adding a case to
 * each switch, plus an import for its binding class.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Has no fields to set up; every method works only from its arguments and static tables.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a view that is the single root of a layout. The view's tag must equal
   * the string tied to layoutId, or this method throws; an unknown layoutId returns null instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Switches on an int, so each case label must be a compile-time constant resource id. An id
    // not listed here skips every case and reaches the null return at the end.
    switch(layoutId) {
        // Each case is wrapped in braces so that its own final local `tag` is scoped to that
        // block. Without the braces, the 40 declarations of `tag` would clash in the single scope
        // of the switch.
        case com.brirelor.R.layout.dialog_action_change_projectv2:
          {
            // The tag is read as Object because View.getTag can hold any object; only a String
            // equal to the literal below passes the next check.
            final Object tag = view.getTag();
            // A view with no tag cannot be matched to any layout, so the call fails at once rather
            // than building a binding over an unverified view.
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            // The literal is the receiver of equals, so a null tag would still be safe here, but
            // the null case is already handled above with its own message. A tag of another type,
            // such as an Integer, is never equal to the String and is rejected. For example, a
            // view tagged "layout/fragment_all_action_project_v2_0" passed with the dialog layout
            // id fails this check.
            if(!"layout/dialog_action_change_projectv2_0".equals(tag)) {
              // The message includes the tag actually found, so a mismatch between a view and a
              // layout id shows both names in the exception text.
              throw new IllegalArgumentException("The tag for dialog_action_change_projectv2 is invalid. Received: " + tag);
            }
            // Only reached after both checks pass. The binding receives the same view that was
            // checked, along with the optional component passed by the caller.
            return new DialogActionChangeProjectv2Binding(bindingComponent, view);
          }
        // Same three steps as the first case. Only the layout id, the expected tag and the binding
        // class change from case to case, and these three must name the same layout.
        case com.brirelor.R.layout.fragment_all_action_project_v2:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_all_action_project_v2_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_all_action_project_v2 is invalid. Received: " + tag);
            }
            return new FragmentAllActionProjectV2Binding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_annuaire_detail:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_annuaire_detail_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_annuaire_detail is invalid. Received: " + tag);
            }
            return new FragmentAnnuaireDetailBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_atelier_store:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_atelier_store_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_atelier_store is invalid. Received: " + tag);
            }
            return new FragmentAtelierStoreBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_create_project_v2:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_create_project_v2_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_create_project_v2 is invalid. Received: " + tag);
            }
            return new FragmentCreateProjectV2Binding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_crm_annuaire:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_crm_annuaire_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_crm_annuaire is invalid. Received: " + tag);
            }
            return new FragmentCrmAnnuaireBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_crm_crmform_form:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_crm_crmform_form_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_crm_crmform_form is invalid. Received: " + tag);
            }
            return new FragmentCrmCrmformFormBinding(bindingComponent, view);
          }
        // The layout name, tag and binding class keep the same spelling as each other; changing
        // one of them without the other two breaks the match.
        case com.brirelor.R.layout.fragment_gannt_chart_project_v2:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_gannt_chart_project_v2_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_gannt_chart_project_v2 is invalid. Received: " + tag);
            }
            return new FragmentGanntChartProjectV2Binding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_list_article:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_list_article_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_list_article is invalid. Received: " + tag);
            }
            return new FragmentListArticleBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_pc_piece_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_pc_piece_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_pc_piece_atelier is invalid. Received: " + tag);
            }
            return new FragmentPcPieceAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_pc_report_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_pc_report_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_pc_report_atelier is invalid. Received: " + tag);
            }
            return new FragmentPcReportAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_piece_form_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_piece_form_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_piece_form_atelier is invalid. Received: " + tag);
            }
            return new FragmentPieceFormAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_project_home_layout:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_project_home_layout_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_project_home_layout is invalid. Received: " + tag);
            }
            return new FragmentProjectHomeLayoutBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_report_report_form_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_report_report_form_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_report_report_form_atelier is invalid. Received: " + tag);
            }
            return new FragmentReportReportFormAtelierBinding(bindingComponent, view);
          }
        // The four step report layouts (bi, ed, pc, vl) each have their own tag. A view inflated
        // from one of them is rejected if passed with the id of another, even if the layouts look
        // alike.
        case com.brirelor.R.layout.fragment_step_bi_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_step_bi_report_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_step_bi_report is invalid. Received: " + tag);
            }
            return new FragmentStepBiReportBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_step_ed_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_step_ed_report_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_step_ed_report is invalid. Received: " + tag);
            }
            return new FragmentStepEdReportBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_step_pc_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_step_pc_report_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_step_pc_report is invalid. Received: " + tag);
            }
            return new FragmentStepPcReportBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_step_vl_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_step_vl_report_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_step_vl_report is invalid. Received: " + tag);
            }
            return new FragmentStepVlReportBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.fragment_time_line_project_v2:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/fragment_time_line_project_v2_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for fragment_time_line_project_v2 is invalid. Received: " + tag);
            }
            return new FragmentTimeLineProjectV2Binding(bindingComponent, view);
          }
        // The item layouts follow the same pattern as the fragment layouts above. Whether a view
        // is a list row or a full screen makes no difference to how it is mapped here.
        case com.brirelor.R.layout.item_action_project_holder:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_action_project_holder_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_action_project_holder is invalid. Received: " + tag);
            }
            return new ItemActionProjectHolderBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_annuaire:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_annuaire_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_annuaire is invalid. Received: " + tag);
            }
            return new ItemAnnuaireBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_cell_bar_gantt_holder:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_cell_bar_gantt_holder_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_cell_bar_gantt_holder is invalid. Received: " + tag);
            }
            return new ItemCellBarGanttHolderBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_cell_title_gantt_holder:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_cell_title_gantt_holder_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_cell_title_gantt_holder is invalid. Received: " + tag);
            }
            return new ItemCellTitleGanttHolderBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_day_with_bar_holder:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_day_with_bar_holder_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_day_with_bar_holder is invalid. Received: " + tag);
            }
            return new ItemDayWithBarHolderBinding(bindingComponent, view);
          }
        // This layout and the "new" one below have separate ids, tags and binding classes. Because
        // equals compares the whole string, "layout/item_gamme_doc_control_atelier_0" never
        // matches "layout/item_gamme_doc_control_new_atelier_0".
        case com.brirelor.R.layout.item_gamme_doc_control_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_gamme_doc_control_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_gamme_doc_control_atelier is invalid. Received: " + tag);
            }
            return new ItemGammeDocControlAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_gamme_doc_control_new_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_gamme_doc_control_new_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_gamme_doc_control_new_atelier is invalid. Received: " + tag);
            }
            return new ItemGammeDocControlNewAtelierBinding(bindingComponent, view);
          }
        // The header layout has its own tag, apart from item_day_with_bar_holder above, so header
        // and day views cannot be swapped between the two binding classes.
        case com.brirelor.R.layout.item_header_day_with_bar_holder:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_header_day_with_bar_holder_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_header_day_with_bar_holder is invalid. Received: " + tag);
            }
            return new ItemHeaderDayWithBarHolderBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_level_structitem_project_v2:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_level_structitem_project_v2_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_level_structitem_project_v2 is invalid. Received: " + tag);
            }
            return new ItemLevelStructitemProjectV2Binding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_piece_form_dimensionel_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_piece_form_dimensionel_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_piece_form_dimensionel_atelier is invalid. Received: " + tag);
            }
            return new ItemPieceFormDimensionelAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_piece_form_nondes_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_piece_form_nondes_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_piece_form_nondes_atelier is invalid. Received: " + tag);
            }
            return new ItemPieceFormNondesAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_piece_form_visuel_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_piece_form_visuel_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_piece_form_visuel_atelier is invalid. Received: " + tag);
            }
            return new ItemPieceFormVisuelAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_piece_pc_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_piece_pc_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_piece_pc_atelier is invalid. Received: " + tag);
            }
            return new ItemPiecePcAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_project_holder:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_project_holder_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_project_holder is invalid. Received: " + tag);
            }
            return new ItemProjectHolderBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_report_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_report_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_report_atelier is invalid. Received: " + tag);
            }
            return new ItemReportAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_report_holder_steppc_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_report_holder_steppc_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_report_holder_steppc_atelier is invalid. Received: " + tag);
            }
            return new ItemReportHolderSteppcAtelierBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_struct_level_atelier:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_struct_level_atelier_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_struct_level_atelier is invalid. Received: " + tag);
            }
            return new ItemStructLevelAtelierBinding(bindingComponent, view);
          }
        // The three table view layouts (cell, column header, row header) are kept apart by their
        // tags in the same way.
        case com.brirelor.R.layout.item_table_view_cell:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_table_view_cell_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_table_view_cell is invalid. Received: " + tag);
            }
            return new ItemTableViewCellBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_table_view_column_header:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_table_view_column_header_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_table_view_column_header is invalid. Received: " + tag);
            }
            return new ItemTableViewColumnHeaderBinding(bindingComponent, view);
          }
        case com.brirelor.R.layout.item_table_view_row_header:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_table_view_row_header_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_table_view_row_header is invalid. Received: " + tag);
            }
            return new ItemTableViewRowHeaderBinding(bindingComponent, view);
          }
        // This is the last case; a new layout can be added as another braced case after it,
        // following the same tag check.
        case com.brirelor.R.layout.item_team_form:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if(!"layout/item_team_form_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_team_form is invalid. Received: " + tag);
            }
            return new ItemTeamFormBinding(bindingComponent, view);
          }
      }
    // Reached only when layoutId matches no case. Callers get null instead of an exception, so
    // they must check the result.
    return null;
  }

  /**
   * Overload for a layout with several root views. It returns null for every input, so none of the
   * 40 layouts above can be bound through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse lookup from a view's tag string to its layout id. The result is 0 when the tag is null
   * or not one of the 40 known strings.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a String throws NullPointerException when the value is null, so this guard is
    // needed before the switch.
    if (tag == null) {
      return 0;
    }
    // A String switch compares hash codes first and then calls equals, so the order of the cases
    // does not matter. That order differs from getDataBinder, but each tag here still matches one
    // case there. For example, "layout/item_annuaire_0" gives the item_annuaire id, and passing
    // that id with the same view to getDataBinder then passes its tag check.
    switch(tag) {
      case "layout/item_level_structitem_project_v2_0":
        return com.brirelor.R.layout.item_level_structitem_project_v2;
      case "layout/item_report_holder_steppc_atelier_0":
        return com.brirelor.R.layout.item_report_holder_steppc_atelier;
      case "layout/item_struct_level_atelier_0":
        return com.brirelor.R.layout.item_struct_level_atelier;
      case "layout/item_piece_form_visuel_atelier_0":
        return com.brirelor.R.layout.item_piece_form_visuel_atelier;
      case "layout/item_piece_form_nondes_atelier_0":
        return com.brirelor.R.layout.item_piece_form_nondes_atelier;
      case "layout/fragment_project_home_layout_0":
        return com.brirelor.R.layout.fragment_project_home_layout;
      case "layout/fragment_pc_piece_atelier_0":
        return com.brirelor.R.layout.fragment_pc_piece_atelier;
      case "layout/item_table_view_column_header_0":
        return com.brirelor.R.layout.item_table_view_column_header;
      case "layout/fragment_pc_report_atelier_0":
        return com.brirelor.R.layout.fragment_pc_report_atelier;
      case "layout/item_header_day_with_bar_holder_0":
        return com.brirelor.R.layout.item_header_day_with_bar_holder;
      case "layout/item_report_atelier_0":
        return com.brirelor.R.layout.item_report_atelier;
      case "layout/fragment_create_project_v2_0":
        return com.brirelor.R.layout.fragment_create_project_v2;
      case "layout/item_cell_title_gantt_holder_0":
        return com.brirelor.R.layout.item_cell_title_gantt_holder;
      case "layout/fragment_crm_crmform_form_0":
        return com.brirelor.R.layout.fragment_crm_crmform_form;
      case "layout/dialog_action_change_projectv2_0":
        return com.brirelor.R.layout.dialog_action_change_projectv2;
      case "layout/fragment_gannt_chart_project_v2_0":
        return com.brirelor.R.layout.fragment_gannt_chart_project_v2;
      case "layout/item_team_form_0":
        return com.brirelor.R.layout.item_team_form;
      case "layout/fragment_list_article_0":
        return com.brirelor.R.layout.fragment_list_article;
      case "layout/fragment_crm_annuaire_0":
        return com.brirelor.R.layout.fragment_crm_annuaire;
      case "layout/fragment_step_bi_report_0":
        return com.brirelor.R.layout.fragment_step_bi_report;
      case "layout/fragment_time_line_project_v2_0":
        return com.brirelor.R.layout.fragment_time_line_project_v2;
      case "layout/fragment_step_vl_report_0":
        return com.brirelor.R.layout.fragment_step_vl_report;
      case "layout/item_table_view_cell_0":
        return com.brirelor.R.layout.item_table_view_cell;
      case "layout/item_table_view_row_header_0":
        return com.brirelor.R.layout.item_table_view_row_header;
      case "layout/fragment_atelier_store_0":
        return com.brirelor.R.layout.fragment_atelier_store;
      case "layout/fragment_all_action_project_v2_0":
        return com.brirelor.R.layout.fragment_all_action_project_v2;
      case "layout/item_day_with_bar_holder_0":
        return com.brirelor.R.layout.item_day_with_bar_holder;
      case "layout/fragment_step_ed_report_0":
        return com.brirelor.R.layout.fragment_step_ed_report;
      case "layout/item_annuaire_0":
        return com.brirelor.R.layout.item_annuaire;
      case "layout/fragment_annuaire_detail_0":
        return com.brirelor.R.layout.fragment_annuaire_detail;
      case "layout/item_cell_bar_gantt_holder_0":
        return com.brirelor.R.layout.item_cell_bar_gantt_holder;
      case "layout/item_project_holder_0":
        return com.brirelor.R.layout.item_project_holder;
      case "layout/item_gamme_doc_control_new_atelier_0":
        return com.brirelor.R.layout.item_gamme_doc_control_new_atelier;
      case "layout/fragment_report_report_form_atelier_0":
        return com.brirelor.R.layout.fragment_report_report_form_atelier;
      case "layout/item_piece_pc_atelier_0":
        return com.brirelor.R.layout.item_piece_pc_atelier;
      case "layout/fragment_piece_form_atelier_0":
        return com.brirelor.R.layout.fragment_piece_form_atelier;
      case "layout/item_piece_form_dimensionel_atelier_0":
        return com.brirelor.R.layout.item_piece_form_dimensionel_atelier;
      case "layout/item_action_project_holder_0":
        return com.brirelor.R.layout.item_action_project_holder;
      case "layout/item_gamme_doc_control_atelier_0":
        return com.brirelor.R.layout.item_gamme_doc_control_atelier;
      case "layout/fragment_step_pc_report_0":
        return com.brirelor.R.layout.fragment_step_pc_report;
    }
    // Returns 0 for unknown tags. Android never gives 0 to a real resource, so callers can treat 0
    // as not found.
    return 0;
  }

  /**
   * Treats localId as a position in InnerBrLookup.sKeys. Ids 0 to 15 return a name, for example 0
   * gives "_all" and 7 gives "item"; negative ids and ids of 16 or more return null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The lower bound is needed because a negative index would throw
    // ArrayIndexOutOfBoundsException. Reading length here also loads InnerBrLookup on first use.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * A nested static class, so the JVM builds the array only when convertBrIdToString first reads
   * it, not when the mapper is loaded.
   */
  private static class InnerBrLookup {
    /**
     * The position of each name is its id, so the order must not change. "_all" sits at 0, and the
     * other 15 names follow in ascending case-sensitive order, from "actionType" at 1 to "stepPC"
     * at 15. Inserting a name shifts the id of every name after it. The field is static but not
     * final, so the array reference can be reassigned at runtime.
     */
    static String[] sKeys = new String[]{
        "_all",
        "actionType",
        "context",
        "docControl",
        "docControlNew",
        "fragment",
        "holder",
        "item",
        "itemModel",
        "model",
        "onChooseAction",
        "piece",
        "report",
        "stepBI",
        "stepED",
        "stepPC"};
  }
}
