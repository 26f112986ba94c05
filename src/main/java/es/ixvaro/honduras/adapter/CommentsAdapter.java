/*
 * Displays a list of Comment objects in a RecyclerView, inflating one row_comment view per item.
 * The adapter keeps the list it was given and reads it on every bind, so later changes to that
 * list appear once the caller notifies the adapter. Each ViewHolder looks up its four views once,
 * and bindItem fills them for each comment.
 */
package es.ixvaro.honduras.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.ixvaro.core.model.custom.Comment;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

  /**
   * This is the caller's own list object; getItemCount and onBindViewHolder read it directly.
   */
  private List<Comment> comments;

  public CommentsAdapter(List<Comment> comments) {
    this.comments = comments;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_comment, viewGroup, false);

    return new ViewHolder(listItem);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {
    viewHolder.bindItem(comments.get(i));
  }

  @Override
  public int getItemCount() {
    return comments.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    TextView tvUser;
    ImageView ivOwn;
    TextView tvDate;
    TextView tvComment;

    public ViewHolder(View v) {
      super(v);
      tvUser = v.findViewById(R.id.row_comment_tv_user);
      ivOwn = v.findViewById(R.id.row_comment_iv_own);
      tvDate = v.findViewById(R.id.row_comment_tv_date);
      tvComment = v.findViewById(R.id.row_comment_tv_comment);
    }

    /**
     * Both visibility branches are set because a recycled row may still show the icon from the
     * comment it held before.
     */
    public void bindItem(Comment comment) {
      if (comment.isIs_author()) {
        ivOwn.setVisibility(View.VISIBLE);
      } else {
        ivOwn.setVisibility(View.GONE);
      }
      // creation_date is parsed by Utils.parseDateString and shown again as day/month/year with
      // 24-hour time.
      SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
      tvDate.setText(format.format(Utils.parseDateString(comment.getCreation_date())));

      // For example, an author id of 42 is shown as "Usuario #42".
      tvUser.setText("Usuario #" + comment.getAuthor_id());
      tvComment.setText(comment.getComment());
    }
  }
}
