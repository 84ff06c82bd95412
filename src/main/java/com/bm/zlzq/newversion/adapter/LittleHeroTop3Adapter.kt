/*
 * Shows a list of LittleHeroBean entries as fixed-size cards, sized so three fit across the
 * screen. Each card shows a circular avatar, a first image, the nickname and a sex-and-age label.
 * Tapping a card opens the details screen for that entry. The count, the binding and the click all
 * read mList when they run, so changes to the list show only once the adapter is notified.
 */
package com.bm.zlzq.newversion.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.ui.activity.LittleHeroDetailsActivity
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.hyphenate.easeui.utils.ScreenUtil

class LittleHeroTop3Adapter(var mList: ArrayList<LittleHeroBean>) : RecyclerView.Adapter<LittleHeroTop3Adapter.Holder>() {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_little_hero_top3, parent, false)
        // Three items share the screen width minus 160px; height follows a 0.62 width/height ratio
        val screenWt = ScreenUtil.getScreenWidth(parent.context) - 160
        // Integer division drops any remainder, so the three widths can sum to a few pixels less
        // than screenWt.
        val singleWidth = screenWt / 3
        // For example, a 1080px screen gives 920 / 3 = 306 wide and 306 / 0.62 ≈ 493.5, which
        // toInt truncates to 493 high.
        val height = singleWidth / (0.62)
        val lp = RelativeLayout.LayoutParams(singleWidth, height.toInt())
        view.layoutParams = lp
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.bind(mList[position])
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById<View>(R.id.little_hero_top3_avatar) as ImageView
        private val nick: TextView = itemView.findViewById<View>(R.id.little_hero_top3_nick) as TextView
        private val sexAndAge: TextView = itemView.findViewById<View>(R.id.little_hero_top3_sex_and_age) as TextView
        private val firstIv: ImageView = itemView.findViewById<View>(R.id.little_hero_top3_first_image) as ImageView

        init {
            itemView.setOnClickListener {
                // adapterPosition is read when the click happens, so it opens the entry at the
                // holder's current position.
                LittleHeroDetailsActivity.launch(itemView.context, mList[adapterPosition])
            }
        }

        fun bind(bean: LittleHeroBean) {
            GlideUtil.displayCircleImage(itemView.context, bean.head, avatar)
            GlideUtil.displayNormalImage(itemView.context, bean.fast_image, firstIv)
            nick.text = bean.nickname
            // Only "1" takes the 男 branch; any other value, null included, gets 女.
            if (bean.sex == "1") {
                sexAndAge.text = StringUtils.insertFrontAndBack(bean.age, "男", "岁")
            } else {
                sexAndAge.text = StringUtils.insertFrontAndBack(bean.age, "女", "岁")
            }
        }

    }
}
