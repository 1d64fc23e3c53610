package br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception

/**
 * The municipality has no active certificate client for the regulation server (none registered, or its token was refused).
 */
class EsusRegulacaoCertificadoInativoException(
    val municipioId: Long?,
) : EsusRegulacaoException("Certificado do e-SUS Regulação inativo para o município $municipioId.")
