package br.ufsc.bridge.pec.backend.module.info.model

import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao

/**
 * What the `info` query answers about the installation. InfoService builds it with positional arguments, in this order.
 */
data class InfoDto(
    val competenciaSigtap: String,
    val versaoBancoDados: String,
    val oldPecConnected: Boolean,
    val tipoInstalacaoDescricao: String?,
    val tipoInstalacao: TipoInstalacao?,
    val versaoSoftware: String?,
    val commit: String?,
    val internetHabilitada: Boolean,
    val instalacaoAtiva: Boolean,
    val uuidAplicacao: String,
    val treinamento: Boolean,
    val analytics: AnalyticsConfigDto,
    val rocksdbEnabled: Boolean,
    val versaoTransport: String,
    val flags: List<FlagInfo>,
    val anexoArquivosHabilitado: Boolean,
    val sentry: SentryConfigDto,
    val frontendLogLevel: String?,
    val linkInstalacao: String?,
)
