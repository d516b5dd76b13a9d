package com.valsaro.dns.dnscache;

/**
 * One address of a host. url is set by DnsCache.getDnsRecords: the request url with the host
 * replaced by ip, to be sent with a Host header of host.
 */
public class DnsRecord {
    public String url;
    public String host;
    public String ip;
    /**
     * Seconds the address may be used after time (ms) when it was resolved.
     */
    public int ttl;
    public long time;

    public DnsRecord(String host, String ip, int ttl, long time) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
        this.time = time;
    }

    boolean isExpired() {
        return System.currentTimeMillis() - time >= ttl * 1000L;
    }
}
