/*
 * Two RecyclerView adapters for the loyalty screen. Each holds a list that is replaced wholesale
 * through its setter, which redraws every row, and binds one item per row from its own layout. The
 * rewards adapter forwards redeem taps to the lambda it was built with. The ways-to-earn adapter
 * only displays.
 */
package co.belvirex.app.loyalty.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.loyalty.R
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.commonandroid.extensions.view.inflate

/**
 * Reward rows: name, points price and a redeem button that hands the reward to [onRedeemClicked].
 */
class LoyaltyRewardsAdapter(private val onRedeemClicked: (Reward) -> Unit) : RecyclerView.Adapter<LoyaltyRewardsAdapter.RewardViewHolder>() {

    var rewards: List<Reward> = emptyList()
        set(value) {
            field = value
            // The whole list is replaced, so every row is rebound; there is no per-item diffing.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = rewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RewardViewHolder(parent.inflate(R.layout.item_loyalty_reward, false))

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) = holder.bind(rewards[position])

    /**
     * Declared inner so each row can call the adapter's onRedeemClicked.
     */
    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.rewardName)
        private val points: TextView = view.findViewById(R.id.rewardPoints)
        private val redeem: View = view.findViewById(R.id.redeemButton)

        fun bind(reward: Reward) {
            name.text = reward.name
            // A missing price shows as 0 points.
            points.text = itemView.context.getString(co.belvirex.app.R.string.loyalty_points_value, reward.pointsPrice ?: 0)
            // Set on every bind, so a recycled row redeems the reward bound to it now, not the one
            // it showed before.
            redeem.setOnClickListener { onRedeemClicked(reward) }
        }
    }
}

/**
 * Ways-to-earn rows: what to do and the points it gives.
 */
class WaysToEarnAdapter : RecyclerView.Adapter<WaysToEarnAdapter.WayViewHolder>() {

    var ways: List<co.belvirex.commondomain.models.WayToEarnExtra> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = ways.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WayViewHolder(parent.inflate(R.layout.item_way_to_earn, false))

    override fun onBindViewHolder(holder: WayViewHolder, position: Int) {
        holder.title.text = ways[position].title
        // A missing points value shows as 0.
        holder.points.text = holder.itemView.context.getString(co.belvirex.app.R.string.loyalty_points_value, ways[position].points ?: 0)
    }

    /**
     * Nested rather than inner because it needs nothing from the adapter. onBindViewHolder fills
     * its public views.
     */
    class WayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.wayTitle)
        val points: TextView = view.findViewById(R.id.wayPoints)
    }
}
