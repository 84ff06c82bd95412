/*
 * Shows toy review rows, each with an image, a title and a content text in which the search
 * keyword is drawn red and bold italic. setSeachHighLight stores the keyword in the adapter, and
 * every Holder reads it during bind. The keyword must therefore be set before any row is bound,
 * and rows pick up a new keyword only when they are rebound. Matching ignores case: the match
 * index is found in lowercased copies of the text, and the spans are applied to the original text.
 */
package com.bm.zlzq.newversion.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.ToyReviewBean
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.utils.ScreenUtil

class ToyReviewAdapter( private val mList : MutableList<ToyReviewBean>) : RecyclerView.Adapter<ToyReviewAdapter.Holder>() {

    /**
     * This value is shared by all holders and stays null until setSeachHighLight is called. bind
     * dereferences it with !!, so binding before that throws.
     */
    private var mKeyWord : String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zlzq_activity_toy_test_item,parent,false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val contentIv : ImageView = itemView.findViewById<View>(R.id.toy_review_image) as ImageView
        private val discription : TextView = itemView.findViewById<View>(R.id.toy_review_title) as TextView
        private val contentTv : TextView = itemView.findViewById<View>(R.id.toy_review_content) as TextView
        var mSpec = ScreenUtil.screenWidth / 2
        fun bind(entity : ToyReviewBean){
            GlideUtil.displayNormalImage(itemView.context,entity.image,contentIv)
            // The lowercased copies are used only to find the match position, so the displayed
            // text keeps its own case.
            val title = entity.title.toLowerCase()
            val content = entity.content.toLowerCase()
            mKeyWord = mKeyWord?.toLowerCase()
            // Only the first match is highlighted. For example, keyword "car" in the title "Red
            // Car" gives start 4 and end 7, so "Car" is styled.
            var start = title.indexOf(mKeyWord!!)
            if (start < 0) {
                discription.text = entity.title
            } else {
                var end = start + mKeyWord!!.length
                if(start <= 0){
                    start = 0
                }
                // The red color span is set first. The copy made by SpannableString keeps that
                // span and then receives the bold italic style over the same range.
                val wordToSpan = SpannableString(entity.title)
                wordToSpan.setSpan(ForegroundColorSpan(Color.RED),start,end,SPAN_EXCLUSIVE_EXCLUSIVE)
                val spanString = SpannableString(wordToSpan)
                val span = StyleSpan(Typeface.BOLD_ITALIC)
                spanString.setSpan(span,start,end,SPAN_EXCLUSIVE_EXCLUSIVE)
                discription.text = spanString
            }
            // The content is searched the same way as the title but independently of it, and is
            // shown as plain text when the keyword is absent.
            var startContent = content.indexOf(mKeyWord!!)
            if(startContent >= 0){
                var endContent = startContent + mKeyWord!!.length
                if(startContent <= 0){
                    startContent = 0
                }
                val contentToSpan = SpannableString(entity.content)
                contentToSpan.setSpan(ForegroundColorSpan(Color.RED),startContent,endContent,SPAN_EXCLUSIVE_EXCLUSIVE)
                val contentSpan = SpannableString(contentToSpan)
                val bloadSpan = StyleSpan(Typeface.BOLD_ITALIC)
                contentSpan.setSpan(bloadSpan,startContent,endContent,SPAN_EXCLUSIVE_EXCLUSIVE)
                contentTv.text = contentSpan
            }else{
                contentTv.text = entity.content
            }

        }
    }

    /**
     * Only rows bound afterwards use the new keyword; rows already on screen keep their old
     * styling until they are bound again.
     */
    fun setSeachHighLight(key : String) {
        mKeyWord = key
    }


}
