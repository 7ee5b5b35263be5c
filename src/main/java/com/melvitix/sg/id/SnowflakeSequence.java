/*
 * Generates numeric ids that increase with time by packing four fields into one long: milliseconds
 * since a fixed epoch, a 5-bit datacenter id, a 5-bit instance id and a 12-bit per-millisecond
 * counter. nextId is synchronized, so threads sharing one instance get distinct values through the
 * shared last timestamp and counter. Two generators built with the same instance and datacenter
 * pair can produce equal ids.
 */
package com.melvitix.sg.id;

public class SnowflakeSequence implements Sequence {
    /*
     * - start time -          - datacenter id -   - instance id -
     * |-------- 41 bits -------|---- 5 bits ----|---- 5 bits ----|
     *                                       - sequence number -
     * |-------------------------------- 12 bits ---------------------------------|
     *
     * 起始时间戳 + 数据中心ID + 实例ID + 序列号
     *
     * 41 bit start time : 表示的是相对起始时间戳的毫秒数 2^41-1,可以表示69年
     * 5 bit instance id : 支持32个节点，最多2^5=32个处理器
     * 5 bit datacenter id : 支持32个数据中心，
     * 12 sequence number : 同一毫秒内最多支持4096个流水号
     */

    /*
     * 起始时间戳，表示是 2017-05-12 15:48:06.033（UTC+8）的时间戳（1ms精度）
     */
    private final long EPOCH = 1494575286033L;

    /*
     * 每一部分占用的位数
     */
    private final long INSTANCEID_BITS = 5L;
    private final long DATACENTERID_BITS = 5L;
    private final long MAX_INSTANCEID = 31L;//32 - 1
    private final long MAX_DATACENTERID = 31L; //32 - 1
    private final long SEQUENCE_BITS = 12L;

    /*
     * 每一部分向左的位移
     */
    private final long INSTANCEID_SHIFT = SEQUENCE_BITS;
    /**
     * The shifts come out as 12 for the instance, 17 for the datacenter and 22 for the timestamp.
     */
    private final long DATACENTERID_SHIFT = INSTANCEID_SHIFT + INSTANCEID_BITS;
    private final long TIMESTAMP_SHIFT = DATACENTERID_SHIFT + DATACENTERID_BITS;

    /**
     * (1 << 12) - 1 is 4095, which keeps the counter within 0..4095.
     */
    private final long SEQUENCE_MASK = (1 << SEQUENCE_BITS) - 1;
    private long instanceId;
    private long datacenterId;

    private long sequence = 0L;
    private long lastTimestamp = -1L;

    public SnowflakeSequence(long instanceId, long datacenterId) {
        if (instanceId > MAX_INSTANCEID || instanceId < 0) {
            throw new IllegalArgumentException(String.format("instanceId can't be greater than %d or less than 0", MAX_INSTANCEID));
        }
        if (datacenterId > MAX_DATACENTERID || datacenterId < 0) {
            throw new IllegalArgumentException(String.format("datacenterId can't be greater than %d or less than 0", MAX_DATACENTERID));
        }
        this.instanceId = instanceId;
        this.datacenterId = datacenterId;
    }

    @Override
    public synchronized long nextId() {
        long timestamp = currentTimeMillis();

        // A clock reading earlier than the last issued timestamp is rejected instead of risking
        // repeated ids.
        if (timestamp < lastTimestamp) {
            throw new RuntimeException(String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds",
                    lastTimestamp - timestamp));
        }

        if (lastTimestamp == timestamp) {
            // Within the same millisecond the counter advances. After 4095 it wraps to 0, and the
            // code then waits for the next millisecond so that the timestamp and counter pair
            // stays unique.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                timestamp = nextTimeMillis(lastTimestamp);
            }
        } else {
            // A new millisecond restarts the counter at 0.
            sequence = 0;
        }

        lastTimestamp = timestamp;
        // Example: 1000 ms past the epoch, datacenter 2, instance 1 and sequence 3 give 4194304000
        // + 262144 + 4096 + 3 = 4194570243.
        return ((timestamp - EPOCH) << TIMESTAMP_SHIFT)
                | (datacenterId << DATACENTERID_SHIFT)
                | (instanceId << INSTANCEID_SHIFT)
                | sequence;
    }

    /**
     * Busy-waits until the clock is strictly past the given millisecond.
     */
    protected long nextTimeMillis(long lastTimestamp) {
        long timestamp = currentTimeMillis();
        while (timestamp <= lastTimestamp) {
            timestamp = currentTimeMillis();
        }
        return timestamp;
    }

    /**
     * Both time methods are protected, so a subclass can replace the clock source.
     */
    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Prints 1000 ids from generator 0,0.
     */
    public static void main(String[] args) {
        SnowflakeSequence idWorker = new SnowflakeSequence(0, 0);
        for (int i = 0; i < 1000; i++) {
            long id = idWorker.nextId();
            System.out.println(id);
        }
    }
}
