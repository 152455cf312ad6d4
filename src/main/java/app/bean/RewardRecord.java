package app.bean;

/**
 * An entry of a reward list that pages by its time.
 */
public interface RewardRecord {
    long getTimestamp();
}
