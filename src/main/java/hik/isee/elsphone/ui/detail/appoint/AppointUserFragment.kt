/*
 * Lets the user search users by name, pick up to 16 of them and submit them as appointees for the
 * event described by the navigation arguments. The selection lives in viewModel.users, a mutable
 * list that the search-result rows, the bottom dialog of chosen users and the count label all read
 * and change, so each change is followed by a redraw of the affected adapters and
 * updateSelectedCount. Pressing the IME search action sets the name filter and saves the keyword;
 * userResults then fills the user list and keywords fills the history chips. The history group,
 * the user list and the empty view are switched by hand in several places, and those places hide
 * the others when one is shown. The right title action shows a loading view and calls
 * appointUsers, and the saveResult observer closes it and leaves the screen on success.
 */
package hik.isee.elsphone.ui.detail.appoint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils

import hik.isee.basic.bar.ImmersionFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.MyFlexboxLayoutManager
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsDialogUserListBinding
import hik.isee.elsphone.databinding.ElsFragmentAppointUserBinding
import hik.isee.elsphone.model.User
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.repository.db.ElsKeyword
import hik.isee.elsphone.util.setTopDrawable
import hik.isee.elsphone.widgets.GenericDiffListAdapter
import hik.isee.elsphone.widgets.GenericListAdapter
import hik.isee.elsphone.widgets.SpacesItemDecoration

class AppointUserFragment : ImmersionFragment(), View.OnClickListener {
    private val args by navArgs<AppointUserFragmentArgs>()
    private val viewModel by viewModels<AppointUserViewModel> { ViewModelFactory }
    private lateinit var binding: ElsFragmentAppointUserBinding

    /**
     * Bottom dialog listing the current selection with a delete button per row; it edits the same
     * viewModel.users list as the search list, so a deletion here also clears that user's checkbox
     * there.
     */
    inner class SelectedUsersDialog(context: Context) : Dialog(context, R.style.dialog_style) {
        private lateinit var binding: ElsDialogUserListBinding
        /**
         * The adapter is given viewModel.users, and refresh calls notifyDataSetChanged after each
         * removal so the rows match the list.
         */
        private val selectedAdapter = GenericListAdapter<User>(
            viewModel.users,
            R.layout.els_item_delete_user
        ) { view, data, _ ->
            val userNameText = view.findViewById<TextView>(R.id.userNameText)
            val deleteButton = view.findViewById<ImageButton>(R.id.deleteButton)
            userNameText.text = data.userName
            deleteButton.setOnClickListener {
                viewModel.users.remove(data)
                refresh()
            }
        }

        /**
         * An emptied selection closes the dialog, since no rows would remain. userAdapter is
         * redrawn in both cases so a removed user's checkbox, which is set from contains at bind
         * time, turns off.
         */
        private fun refresh() {
            if (viewModel.users.isEmpty()) {
                dismiss()
            } else {
                selectedAdapter.notifyDataSetChanged()
            }
            userAdapter.notifyDataSetChanged()
            updateCountText()
            updateSelectedCount()
        }

        private fun setupWindow() {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.BottomDialogStyle)
                // MATCH_PARENT width with bottom gravity makes the dialog span the screen's full
                // width along its lower edge.
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        private fun updateCountText() {
            val selectedText = ResourceUtils.getString(R.string.elsphone_selected_total_user_msg)
            // The format string takes the selection size, so with 3 users chosen the count 3 is
            // filled in.
            binding.usersText.text = String.format(selectedText, viewModel.users.size)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // binding is lateinit, so updateCountText must not run before this inflate.
            binding = ElsDialogUserListBinding.inflate(LayoutInflater.from(context))
            setContentView(binding.root)
            updateCountText()
            binding.userRecycler.adapter = selectedAdapter
            // Tapping the count header closes the dialog without changing the selection.
            binding.usersText.setOnClickListener {
                this@SelectedUsersDialog.dismiss()
            }
            setupWindow()
        }
    }

    companion object {
        /**
         * Rows are the same user when userId matches; a changed field under the same id redraws
         * that row instead of replacing it.
         */
        private val USER_COMPARATOR = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean =
                oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean =
                oldItem == newItem
        }
        /**
         * Keywords have no separate id, so the keyword text itself is the identity.
         */
        private val KEYWORD_COMPARATOR = object : DiffUtil.ItemCallback<ElsKeyword>() {
            override fun areItemsTheSame(oldItem: ElsKeyword, newItem: ElsKeyword): Boolean =
                oldItem.keyword == newItem.keyword

            override fun areContentsTheSame(oldItem: ElsKeyword, newItem: ElsKeyword): Boolean =
                oldItem == newItem
        }
    }

    private val userAdapter = GenericDiffListAdapter<User>(
        USER_COMPARATOR,
        R.layout.els_item_select_user
    ) { view, data, _ ->
        val userNameText = view.findViewById<TextView>(R.id.userNameText)
        val checkbox = view.findViewById<ImageView>(R.id.checkbox)
        userNameText.text = data.userName
        // Rows are recycled, so the checkbox state left by an earlier user must be overwritten on
        // every bind.
        checkbox.isSelected = false
        checkbox.isSelected = viewModel.users.contains(data)
        view.setOnClickListener {
            // The tapped row's checkbox, not the list, decides whether this tap adds or removes.
            val selected = checkbox.isSelected
            if (selected) {
                checkbox.isSelected = false
                viewModel.users.remove(data)
            } else {
                // With 16 already chosen, tapping a 17th shows the toast and returns before the
                // checkbox, the list or the count change.
                if (viewModel.users.size >= 16) {
                    ToastUtils.showShort(R.string.elsphone_tips_max_selected_msg)
                    return@setOnClickListener
                }
                checkbox.isSelected = true
                viewModel.users.add(data)
            }
            updateSelectedCount()
        }
    }

    private val keywordAdapter = GenericDiffListAdapter<ElsKeyword>(
        KEYWORD_COMPARATOR,
        R.layout.els_item_search_keyword
    ) { view, data, _ ->
        val keywordText = view.findViewById<TextView>(R.id.keywordText)
        keywordText.text = data.keyword
        view.setOnClickListener {
            // Filling the box from a history chip does not search; the search runs only on the IME
            // search action. The text is non-blank, so the TextWatcher leaves the history view
            // alone.
            binding.searchEdit.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                isCursorVisible = true
                setText(data.keyword)
                // Puts the cursor after the text, e.g. at 3 for a keyword of three characters.
                setSelection(data.keyword.length)
            }
            KeyboardUtils.showSoftInput(binding.searchEdit)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // clearQuery runs before any observer is attached below.
        viewModel.clearQuery()
        viewModel.userResults.observe(viewLifecycleOwner) {
            if (it is Result.Success) {
                // A null list is treated like an empty one and shows the no-data view.
                submitUserList(it.data.list ?: emptyList())
            } else if (it is Result.Error) {
                // A failed search clears the old results and shows the no-data view.
                submitUserList(null)
            }
        }
        viewModel.keywords.observe(viewLifecycleOwner) {
            // the search history is only shown while no users are listed
            if (userAdapter.itemCount <= 0) {
                // With no saved keywords, the history group is hidden and the no-history picture
                // takes its place.
                if (it.isNullOrEmpty()) {
                    binding.historyGroup.visibility = View.GONE
                    showNoHistoryEmpty()
                } else {
                    binding.historyGroup.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                    // toList hands the adapter a new list instance for the diff.
                    keywordAdapter.submitList(it.toList())
                }
            }
        }
        viewModel.saveResult.observe(viewLifecycleOwner) {
            if (it is Result.Success) {
                ToastUtils.showShort(R.string.elsphone_appoint_success_msg)
                findNavController().popBackStack()
            } else if (it is Result.Error) {
                ToastUtils.showShort(R.string.elsphone_appoint_failed_msg)
            }
            // Runs for every emitted value, including any that neither branch matches.
            LoadingUtil.dismiss()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Submit action of the title bar.
            binding.titleBar.rightRegion.textView.id -> {
                KeyboardUtils.hideSoftInput(binding.searchEdit)
                // At least one user is required. Returning before LoadingUtil.show means no
                // loading view is left open.
                if (viewModel.users.size == 0) {
                    ToastUtils.showShort(R.string.elsphone_tips_select_user_msg)
                    return
                }
                LoadingUtil.show(requireActivity())
                // Only the event fields come from the navigation arguments; the chosen users are
                // held by the view model.
                viewModel.appointUsers(
                    args.eventId,
                    args.startTime,
                    args.handleStatus,
                    args.approvalMsg
                )
            }
            // Back action of the title bar; the keyboard is hidden before leaving.
            binding.titleBar.leftRegion.textView.id -> {
                KeyboardUtils.hideSoftInput(binding.searchEdit)
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.els_fragment_appoint_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackPressEnabled(false)
        binding = ElsFragmentAppointUserBinding.bind(view)

        binding.titleBar.setOnClickListener(this)
        // Only onTextChanged acts; clearing the box returns the screen to the search history.
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString()
                // Blank input such as "  " counts as empty after trim.
                if (key.trim().isEmpty()) {
                    updateHistoryVisibility()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        binding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            // 3 is the IME search action
            if (actionId == 3) {
                val key = v.text.toString().trim()
                // A blank query is neither searched nor saved.
                if (key.isNotEmpty()) {
                    viewModel.apply {
                        setNameFilter(key)
                        save(key)
                    }
                }
            }
            // Returns true for every action, so the editor action counts as handled.
            true
        }
        binding.userRecycler.adapter = userAdapter
        // The screen starts on the history view, with the user list hidden until a search returns
        // users.
        binding.userRecycler.visibility = View.GONE
        binding.historyGroup.visibility = View.VISIBLE
        binding.keyRecycler.apply {
            layoutManager = MyFlexboxLayoutManager(context)
            val space = ResourceUtils.getDimension(R.dimen.els_size_8dp).toInt()
            addItemDecoration(SpacesItemDecoration(space))
            adapter = keywordAdapter
        }
        binding.selectedUsersButton.setOnClickListener {
            // Nothing opens with an empty selection; updateSelectedCount also hides the button in
            // that case.
            if (viewModel.users.isNotEmpty()) {
                SelectedUsersDialog(requireContext()).show()
            }
        }
        binding.clearButton.setOnClickListener {
            // The cleared history arrives through the keywords observer, which only redraws while
            // no users are listed.
            viewModel.deleteAll()
        }
        updateSelectedCount()
    }

    /**
     * Shared by the row clicks and the dialog's refresh, so the fragment's label and button follow
     * every selection change.
     */
    private fun updateSelectedCount() {
        val selectedText = ResourceUtils.getString(R.string.elsphone_selected_total_user_msg)
        binding.usersText.text = String.format(selectedText, viewModel.users.size)

        // The button that opens the dialog is hidden while nothing is selected.
        binding.selectedUsersButton.visibility =
            if (viewModel.users.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Empty view used when there is no search history, as opposed to the no-results variant below.
     */
    private fun showNoHistoryEmpty() {
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyView.setText(R.string.elsphone_tips_no_history_msg)
        binding.emptyView.setTopDrawable(R.drawable.basic_ic_dafault_full_no_data)
    }

    /**
     * Empty view used when a search returns nothing or fails.
     */
    private fun showNoDataEmpty() {
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyView.setText(R.string.elsphone_list_no_data_msg)
        binding.emptyView.setTopDrawable(R.drawable.els_ic_dafault_no_data_56)
    }

    /**
     * Uses the keyword adapter's current items to choose between history chips and the no-history
     * picture; the user list is hidden either way.
     */
    private fun updateHistoryVisibility() {
        if (keywordAdapter.itemCount > 0) {
            binding.historyGroup.visibility = View.VISIBLE
            binding.userRecycler.visibility = View.GONE
            binding.emptyView.visibility = View.GONE
        } else {
            binding.historyGroup.visibility = View.GONE
            binding.userRecycler.visibility = View.GONE
            showNoHistoryEmpty()
        }
    }

    override fun getBarColorRes(): Int =
        R.color.hui_white

    override fun isImmersionEnabled(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An empty or null result also submits an empty list, so earlier results are not left in the
     * adapter behind the no-data view.
     */
    private fun submitUserList(it: List<User>?) {
        if (it.isNullOrEmpty()) {
            binding.historyGroup.visibility = View.GONE
            binding.userRecycler.visibility = View.GONE
            showNoDataEmpty()
            userAdapter.submitList(listOf())
        } else {
            binding.userRecycler.visibility = View.VISIBLE
            binding.historyGroup.visibility = View.GONE
            binding.emptyView.visibility = View.GONE
            userAdapter.submitList(it)
        }
    }
}
