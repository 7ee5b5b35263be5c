create table if not exists dev_app (
    app_id varchar(64) primary key,
    app_code varchar(64),
    app_name varchar(128),
    app_public_key text,
    app_status varchar(2),
    dev_id varchar(64)
);

create table if not exists dev_acct (
    dev_id varchar(64) primary key,
    dev_acct varchar(128),
    dev_status varchar(2)
);

create table if not exists dev_auth_link (
    dev_id varchar(64),
    app_id varchar(64),
    link_type varchar(2),
    link_id varchar(64)
);

create table if not exists api_filter (
    filter_id varchar(64) primary key,
    filter_code varchar(64),
    filter_status varchar(1),
    filter_type varchar(64)
);

create table if not exists api_filter_link (
    filter_id varchar(64),
    link_id varchar(64),
    link_type varchar(2),
    dev_id varchar(64),
    link_data text
);

create table if not exists env_gw (
    gw_env_id varchar(64) primary key,
    gw_env_code varchar(64),
    gw_env_url varchar(256),
    key_id varchar(64),
    gw_env_status varchar(2)
);

create table if not exists api_interface (
    interface_id varchar(64) primary key,
    interface_code varchar(128),
    interface_name varchar(128),
    interface_status varchar(2),
    audit_model varchar(2),
    module_id varchar(64),
    trans_type varchar(64),
    open_id_translate_flag varchar(1),
    org_jnl_id_translate_flag varchar(1)
);

create table if not exists api_module (
    module_id varchar(64) primary key,
    module_code varchar(64),
    module_name varchar(128),
    module_version varchar(32),
    sv_env_id varchar(64),
    gw_env_id varchar(64),
    module_status varchar(2)
);

create table if not exists api_packet (
    field_id varchar(64) primary key,
    parent_id varchar(64),
    link_id varchar(64),
    direct_type varchar(2),
    field_name varchar(128),
    field_type varchar(32),
    field_code varchar(64),
    field_length numeric(10),
    field_required numeric(1),
    field_encoding varchar(32),
    field_def_val varchar(256),
    field_pattern varchar(512)
);

create table if not exists gw_key (
    key_id varchar(64) primary key,
    key_code varchar(64),
    key_type varchar(16),
    content blob,
    file_pwd varchar(512),
    alias varchar(64),
    key_pwd varchar(512)
);
