/*
 * Draws a bar chart in which each RankingListBean becomes a vertical progress bar, scaled against
 * the first entry's count, with a title and a count label. Each item is one sixth of the screen
 * wide. Binding position 0 stores its count in mMaxProgress, and every later position divides by
 * that value, so the first item must be bound before the others for the percentages to hold. Bars
 * animate up from zero once per holder, and colours alternate by position, with the top three
 * titles highlighted.
 */
package com.bm.zlzq.newversion.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.RankingListBean
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.utils.ScreenUtil

class RankingListAdapter(list: MutableList<RankingListBean>) : RecyclerView.Adapter<RankingListAdapter.Holder>() {
    var mList = list

    /**
     * Count of the item at position 0, used as the 100% mark; it stays 0 until that item is bound.
     */
    var mMaxProgress: Float = 0f
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(entity = mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val screenWt = ScreenUtil.getScreenWidth(parent.context)
        // Integer division, so on a 1080 px screen each column is 180 px wide and six fit across.
        val singleWidth = screenWt/ 6
        val lp = RelativeLayout.LayoutParams(singleWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ranking_list, parent, false).apply {
            this.layoutParams = lp
        })
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class Holder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val progressBar = itemview.findViewById<View>(R.id.ranking_bar) as ProgressBar
        private val title = itemview.findViewById<View>(R.id.ranking_title) as TextView
        private val count = itemview.findViewById<View>(R.id.ranking_count) as TextView

        fun bind(entity: RankingListBean) {

            val progress: Int
            if (adapterPosition == 0) {
                mMaxProgress = entity.count.toFloat()
                progress = 100
            } else {
                val count = entity.count
                val percent = count / mMaxProgress
                progress = (100 * percent).toInt()
            }
            progressBar.progress = progress
            // The tag marks a bar whose animation has finished, so a recycled holder keeps the tag
            // "no" and just shows the final value set above.
            if (progressBar.tag == null) {
                val valueAnimator = ValueAnimator.ofInt(0, progress)
                valueAnimator.addUpdateListener {
                    progressBar.progress = it?.animatedValue as Int
                }
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        progressBar.tag = "no"
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                valueAnimator.duration = 2000
                valueAnimator.interpolator = BounceInterpolator()
                valueAnimator.start()
            }


            title.text = entity.title
            count.text = StringUtils.insertBack(entity.count.toString(), "次")
            // Even positions get yellow bars and odd ones purple. Only positions 0 to 2 get a
            // title background, and the null in the other cases clears a background left over from
            // a recycled holder.
            if (adapterPosition % 2 == 0) {
                progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_vertical_yellow)
                if (adapterPosition < 3) {
                    title.background = ContextCompat.getDrawable(itemView.context, R.drawable.ranking_title_yellow)
                } else {
                    title.background = null
                }
            } else {
                progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progress_vertical_purple)

                if (adapterPosition < 3) {
                    title.background = ContextCompat.getDrawable(itemView.context, R.drawable.ranking_title_purple)
                } else {
                    title.background = null
                }
            }
        }
    }

}
