package com.quanovik.gggjj;

// The customer-service chat's MQTT connection, bound by the chat screen.
interface IMqttService {
    void setConnectParam(String clientId, String mqttname, String topic, String mqttpasswd, String userFlg, String centerId, String userId, String surplusAccount, String deviceType, String deviceToken, String currenVersion, String buzType, String devtoken, String channel, String cookie, String appid, String appkey, String appToken, String clientIp, String usertype);
    int getMsgType();
    String getScores();
    String getChatID();
    void mqttConnection();
    int disconnect();
}
