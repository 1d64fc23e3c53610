package br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.model

/**
 * The installation's setting of attached files: whether attaching is on, and the folder where the files are kept.
 */
data class ConfiguracaoAnexoArquivosDto(
    val habilitado: Boolean,
    val diretorio: String?,
)
