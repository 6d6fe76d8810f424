/*
 * Shows two audio slots, left and right, each with its own MediaPlayer, seek bar, time labels,
 * play toggle and delete button. The chosen songs are kept in songs, where index 0 feeds the left
 * slot and index 1 the right. Songs arrive through the "data" arguments or from the picker
 * activity via onActivityResult. loadTrack creates the player for a slot and wires its listeners,
 * and removeTrack tears one down and drops its song. The play buttons pause the other slot before
 * toggling their own, so at most one player runs at once, and while one plays its progress handler
 * re-queues itself each second to move the seek bar and current-time label.
 */
package app.dormetix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welritia.picturesque.R;
import com.welritia.picturesque.dormetix.AudioSelectionActivity;

import app.ui.binding.AudioJoinFragmentBinding;
import app.util.LoaderDialog;

import java.util.ArrayList;

public class AudioMixerFragment extends Fragment implements View.OnClickListener {
    public AudioJoinFragmentBinding binding;
    /**
     * Player for the left slot, built from songs index 0; null while the slot is empty or after
     * onDestroy.
     */
    public MediaPlayer leftPlayer;
    /**
     * Player for the right slot, built from songs index 1; null while the slot is empty or after
     * onDestroy.
     */
    public MediaPlayer rightPlayer;

    /**
     * Set in onAttach and cleared in onDetach; MediaPlayer.create and the read-error Toast use it.
     */
    public Context context;
    /**
     * Created only in onCreateView when arguments exist, and dismissed by the left player's
     * prepared listener or by the read-error path in loadTrack.
     */
    public LoaderDialog progressDialog;

    /**
     * Holds at most the two slot songs; onCreateView replaces this list with the one from the
     * arguments.
     */
    public ArrayList<SongItem> songs = new ArrayList<>();

    /**
     * The track list is stored under the "data" key, which onCreateView reads back with the same
     * key.
     */
    public static Fragment newInstance(ArrayList<SongItem> songs) {
        Fragment fragment = new AudioMixerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", songs);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 454 is the request code openSongPicker uses, and the picked song travels as the "song"
        // extra that SongSelectionBridge puts on the result.
        if (requestCode == 454 && resultCode == Activity.RESULT_OK) {
            SongItem song = data.getParcelableExtra("song");
            if (song != null) {
                // Decide which slot to fill
                if (binding.addVideoLayout1.getVisibility() == View.VISIBLE) {
                    // First slot is empty
                    songs.add(0, song);  // Add to the first position in the list
                    // Hiding the add layout marks the slot as filled; that visibility is what
                    // picks the slot here and what removeTrack checks later.
                    binding.deleteImage1.setVisibility(View.VISIBLE);
                    binding.addVideoLayout1.setVisibility(View.GONE);
                    loadTrack(0);  // Load track into the first player
                } else if (binding.addVideoLayout2.getVisibility() == View.VISIBLE) {
                    // Second slot is empty
                    songs.add(song);  // Add to the second position in the list
                    // With the left slot filled, the list already holds its song, so the append
                    // lands at index 1, the index loadTrack(1) reads.
                    binding.deleteImage2.setVisibility(View.VISIBLE);
                    binding.addVideoLayout2.setVisibility(View.GONE);
                    loadTrack(1);  // Load track into the second player
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for MediaPlayer.create and Toast calls, which need a Context outside the lifecycle
        // callbacks.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AudioJoinFragmentBinding
                .inflate(inflater, container, false);

        // Without arguments the fragment starts with both slots empty and no progress dialog.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only slot 0 is loaded here; if the list holds two songs, loadTrack(0) also shows the
            // cross-fade group.
            songs = bundle.getParcelableArrayList("data");
            progressDialog = new LoaderDialog(getActivity());
            progressDialog.show();
            loadTrack(0);
        }


        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after it detaches.
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players hold native decoders, so they are released when the mixer goes.
        if (leftPlayer != null) {
            leftPlayer.release();
            leftPlayer = null;
        }
        if (rightPlayer != null) {
            rightPlayer.release();
            rightPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The else-if is enough because onClick keeps at most one player running; a checked play
        // button shows the paused state.
        if (leftPlayer != null && leftPlayer.isPlaying()) {
            leftPlayer.pause();
            binding.playButton1.setChecked(true);
        } else if (rightPlayer != null && rightPlayer.isPlaying()) {
            rightPlayer.pause();
            binding.playButton2.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The right player is paused first so the two tracks never play together.
        if (v == binding.playButton1) {
            if (rightPlayer != null && rightPlayer.isPlaying()) {
                rightPlayer.pause();
                binding.playButton2.setChecked(true);
            }

            if (leftPlayer != null) {
                // Toggle play/pause for left player
                if (leftPlayer.isPlaying()) {
                    leftPlayer.pause();
                    binding.playButton1.setChecked(true);
                } else {
                    // Resuming seeks to the seek bar position in milliseconds, so a drag made
                    // while paused takes effect.
                    leftPlayer.seekTo(binding.handlerSeekBar1.getProgress());
                    leftPlayer.start();
                    binding.playButton1.setChecked(false);
                    // The pending flag stops a second update loop from starting while a message is
                    // already queued.
                    if (!leftHandler.pending) {
                        leftHandler.pending = true;
                        leftHandler.sendEmptyMessage(0);
                    }
                }
            }

        } else if (v == binding.playButton2) {
            // Mirror of the left button: pause the left player, then toggle the right one.
            if (leftPlayer != null && leftPlayer.isPlaying()) {
                leftPlayer.pause();
                binding.playButton1.setChecked(true);
            }

            if (rightPlayer != null) {
                // Toggle play/pause for right player
                if (rightPlayer.isPlaying()) {
                    rightPlayer.pause();
                    binding.playButton2.setChecked(true);
                } else {
                    rightPlayer.seekTo(binding.handlerSeekBar2.getProgress());
                    rightPlayer.start();
                    binding.playButton2.setChecked(false);
                    if (!rightHandler.pending) {
                        rightHandler.pending = true;
                        rightHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }

    /**
     * Recreates the player for slot 0 or 1 from songs.get(slot).uri, wires its prepared and
     * completion listeners, rebinds every button, and empties the slot again if the player cannot
     * be built.
     */
    public final void loadTrack(int slot) {

        // The cross-fade controls appear only once both slots hold a song.
        if (songs.size() == 2) {
            binding.crossFadeGroup.setVisibility(View.VISIBLE);
        }
        if (slot == 0) {
            binding.addVideoLayout1.setVisibility(View.GONE);
            // The old player is released before it is replaced so its native decoder is not left
            // open.
            if (leftPlayer != null) {
                leftPlayer.release();
            }
            leftPlayer = MediaPlayer.create(context, songs.get(0).uri);
            if (leftPlayer != null) {
                leftPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Closes the dialog shown by onCreateView.
                        progressDialog.dismiss();
                        binding.totalTimeText1.setText(MediaUtils.formatDuration(mp.getDuration()));
                        binding.handlerSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only user drags seek; setProgress calls from the progress
                                // handler pass fromUser as false and so do not seek the player
                                // back.
                                if (fromUser) {
                                    binding.currentTimeText1.setText(MediaUtils.formatDuration(progress));
                                    leftPlayer.seekTo(progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                        // The max is the duration in milliseconds, so progress, getCurrentPosition
                        // and formatDuration all share that unit; for example a progress of 75000
                        // shows "01:15".
                        binding.handlerSeekBar1.setMax(mp.getDuration());
                    }
                });

                leftPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the slot returns to the paused state at position zero.
                        binding.playButton1.setChecked(true);
                        binding.handlerSeekBar1.setProgress(0);
                        binding.currentTimeText1.setText(MediaUtils.formatDuration(0));
                    }
                });
            }
        } else if (slot == 1) {
            binding.addVideoLayout2.setVisibility(View.GONE);
            if (rightPlayer != null) {
                rightPlayer.release();
            }
            rightPlayer = MediaPlayer.create(context, songs.get(1).uri);
            if (rightPlayer != null) {
                rightPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        binding.totalTimeText2.setText(MediaUtils.formatDuration(mp.getDuration()));
                        binding.handlerSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (fromUser) {
                                    binding.currentTimeText2.setText(MediaUtils.formatDuration(progress));
                                    rightPlayer.seekTo(progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                        binding.handlerSeekBar2.setMax(mp.getDuration());
                    }
                });

                rightPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        binding.playButton2.setChecked(true);
                        binding.handlerSeekBar2.setProgress(0);
                        binding.currentTimeText2.setText(MediaUtils.formatDuration(0));

                    }
                });
            }
        }

        // Set up the listeners and UI

        binding.playButton1.setOnClickListener(this);
        binding.playButton2.setOnClickListener(this);
        binding.deleteImage1.setVisibility(View.VISIBLE);
        binding.deleteImage2.setVisibility(View.VISIBLE);
        // Each delete button passes its own slot index to removeTrack.
        binding.deleteImage1.setOnClickListener(v -> removeTrack(0));
        binding.deleteImage2.setOnClickListener(v -> removeTrack(1));

        // Both add layouts open the same picker; onActivityResult picks the slot from which add
        // layout is still visible.
        binding.addVideoLayout1.setOnClickListener(v -> openSongPicker());
        binding.addVideoLayout2.setOnClickListener(v -> openSongPicker());

        // MediaPlayer.create returns null for a file it cannot read or decode: the slot is emptied
        // again, after the rebinding above.
        if ((slot == 0 ? leftPlayer : rightPlayer) == null) {
            progressDialog.dismiss();
            Toast.makeText(context, R.string.read_error, Toast.LENGTH_SHORT).show();
            removeTrack(slot);
        }
    }

    /**
     * Starts the song picker with request code 454, which onActivityResult checks for.
     */
    public final void openSongPicker() {
        Intent intent = new Intent(getActivity(), AudioSelectionActivity.class);
        startActivityForResult(intent, 454);
    }

    /**
     * Resets one slot's labels, seek bar and buttons, releases its player and drops its song from
     * the list; the cross-fade group is hidden because at most one song remains.
     */
    public final void removeTrack(int slot) {
        binding.crossFadeGroup.setVisibility(View.INVISIBLE);
        if (slot == 0) {
            binding.deleteImage1.setVisibility(View.GONE);

            // The player is stopped and released, then nulled so the progress handlers, onPause
            // and onClick skip it.
            if (leftPlayer!=null && leftPlayer.getDuration()!=-1) {
                if (leftPlayer != null) {
                    leftPlayer.stop();
                    leftPlayer.release();
                }
                leftPlayer = null;
            }
            binding.currentTimeText1.setText(MediaUtils.formatDuration(0));
            binding.totalTimeText1.setText(MediaUtils.formatDuration(0));
            binding.handlerSeekBar1.setProgress(0);
            // The size checks avoid removing from an empty list. Slot 1's song is at index 1, or at
            // index 0 once the left slot is empty.
            if (songs.size() > 0) {
                songs.remove(0);
            }
            // A checked button marks the slot as paused and shows the add layout again.
            binding.playButton1.setChecked(true);
            binding.addVideoLayout1.setVisibility(View.VISIBLE);
        } else {
            binding.deleteImage2.setVisibility(View.GONE);

            if (rightPlayer!=null && rightPlayer.getDuration()!=-1) {
                if (rightPlayer != null) {
                    rightPlayer.stop();
                    rightPlayer.release();
                }
                rightPlayer = null;
            }
            binding.currentTimeText2.setText(MediaUtils.formatDuration(0));
            binding.totalTimeText2.setText(MediaUtils.formatDuration(0));
            binding.handlerSeekBar2.setProgress(0);
            // Example: [A, B] becomes [A]; [B] with the left slot empty becomes []; [A] with the
            // left slot filled stays unchanged, because that song belongs to the left slot.
            if (songs.size() == 2) {
                songs.remove(1);
            } else if (songs.size() == 1 && binding.addVideoLayout1.getVisibility() == View.VISIBLE) {
                songs.remove(0);
            }
            binding.playButton2.setChecked(true);
            binding.addVideoLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both handlers are built during field initialisation; the no-argument Handler constructor
     * binds each one to the looper of the thread that constructs the fragment.
     */
    public LeftProgressHandler leftHandler = new LeftProgressHandler();
    public RightProgressHandler rightHandler = new RightProgressHandler();

    /**
     * Polls leftPlayer once a second while it plays, copying its position into seek bar 1 and the
     * current-time label.
     */
    public class LeftProgressHandler extends Handler {
        public boolean pending = false;
        public Runnable tick = new PlaybackTickRunnable(this, AudioMixerFragment.this);

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared first so the delayed tick can queue the next message.
            pending = false;
            // The loop ends here once the player is paused, finished or released; pressing play
            // again restarts it from onClick.
            if (leftPlayer != null && leftPlayer.isPlaying()) {
                int pos = leftPlayer.getCurrentPosition();
                binding.handlerSeekBar1.setProgress(pos);
                binding.currentTimeText1.setText(MediaUtils.formatDuration(pos));
                // 1 second refresh
                postDelayed(tick, 1000);
            }
        }
    }

    public class RightProgressHandler extends Handler {
        public boolean pending = false;
        /**
         * Plays the same role as PlaybackTickRunnable does for the left handler, through
         * scheduleUpdate.
         */
        public Runnable tick = this::scheduleUpdate;

        /**
         * Queues an update message unless one is already pending, so repeated calls never stack
         * messages.
         */
        public void scheduleUpdate() {
            if (!pending) {
                pending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Same polling loop as the left handler, driven by rightPlayer and the second seek
            // bar.
            pending = false;
            if (rightPlayer != null && rightPlayer.isPlaying()) {
                int pos = rightPlayer.getCurrentPosition();
                binding.handlerSeekBar2.setProgress(pos);
                binding.currentTimeText2.setText(MediaUtils.formatDuration(pos));
                // 1 second refresh
                postDelayed(tick, 1000);
            }
        }
    }
}
