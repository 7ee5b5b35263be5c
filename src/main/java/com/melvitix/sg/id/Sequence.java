package com.melvitix.sg.id;

/**
 * 分布式主键生成实体
 */
public interface Sequence {
    /**
     * 分布式主键生成的方法,结果必须是数字
     *
     * @return 主键对象
     */
    long nextId();

}
