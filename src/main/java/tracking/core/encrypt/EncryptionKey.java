package tracking.core.encrypt;

/**
 * 加密上报的密钥。本引擎不支持加密上报（EngineConfig.isEncryptSupported 为 false），所以从不创建。
 */
public class EncryptionKey {
}
