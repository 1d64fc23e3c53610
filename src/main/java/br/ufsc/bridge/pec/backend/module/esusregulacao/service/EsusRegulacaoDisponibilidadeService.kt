/*
 * Answers per-municipality questions about e-SUS Regulacao: service health, version compatibility,
 * professional validation and the requesting central. Each answer goes through the cache, keyed by
 * municipality and, where used, the CPF/CNS and CNES. Errors split two ways:
 * EsusRegulacaoIndisponivelException propagates out of the version, professional and central
 * lookups, while any other EsusRegulacaoException becomes a fallback value. The health check
 * instead turns every EsusRegulacaoException into false.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.service

import br.ufsc.bridge.pec.backend.module.esusregulacao.cache.EsusRegulacaoDisponibilidadeCache
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProfissionalValidacao
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoIndisponivelException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.service.EsusRegulacaoV1Service
import org.springframework.stereotype.Service

/**
 * Consultas de disponibilidade da integracao e-SUS Regulacao, com resultados guardados em cache.
 */
@Service
class EsusRegulacaoDisponibilidadeService(
    private val esusRegulacaoV1Service: EsusRegulacaoV1Service,
    private val esusRegulacaoService: EsusRegulacaoService,
    private val cache: EsusRegulacaoDisponibilidadeCache,
) {

  fun isServicoDisponivel(municipioId: Long): Boolean =
      try {
        // The try surrounds the whole cache call, so even an outage yields false here instead of
        // propagating.
        cache.health(municipioId) { esusRegulacaoV1Service.health(municipioId).status == STATUS_HEALTH_OK }
      } catch (e: EsusRegulacaoException) {
        false
      }

  fun isVersaoCompativel(municipioId: Long): Boolean =
      cache.versao(municipioId) {
        try {
          // The response is discarded; completing the call without an exception is what counts as
          // compatible.
          esusRegulacaoV1Service.hello(municipioId)
          true
        } catch (e: EsusRegulacaoException) {
          // Rethrown so callers can tell an unreachable service from an incompatible version.
          if (e is EsusRegulacaoIndisponivelException) throw e
          false
        }
      }

  fun getValidacaoProfissional(
      municipioId: Long,
      profissionalCpfCns: String?,
      unidadeSaudeCnes: String?,
  ): EsusRegulacaoProfissionalValidacao {
    // A missing identifier returns the not-validated result with no cache lookup or remote call.
    if (profissionalCpfCns == null || unidadeSaudeCnes == null) return PROFISSIONAL_NAO_VALIDADO
    return cache.profissional(municipioId, profissionalCpfCns, unidadeSaudeCnes) {
      try {
        val resp =
            esusRegulacaoV1Service.validarProfissional(
                municipioId,
                profissionalCpfCns,
                unidadeSaudeCnes,
            )
        // Copies only the three flags from the remote response.
        EsusRegulacaoProfissionalValidacao(
            encontrado = resp.encontrado,
            habilitadoSolicitante = resp.habilitadoSolicitante,
            operador = resp.operador,
        )
      } catch (e: EsusRegulacaoException) {
        if (e is EsusRegulacaoIndisponivelException) throw e
        PROFISSIONAL_NAO_VALIDADO
      }
    }
  }

  fun getCentralSolicitanteId(municipioId: Long, unidadeSaudeCnes: String?): Long? {
    // A missing CNES means no central, without a lookup.
    if (unidadeSaudeCnes == null) return null
    return cache.central(municipioId, unidadeSaudeCnes) {
      try {
        esusRegulacaoService.getCentralSolicitanteIdByUnidadeSaudeCnes(municipioId, unidadeSaudeCnes)
      } catch (e: EsusRegulacaoException) {
        if (e is EsusRegulacaoIndisponivelException) throw e
        null
      }
    }
  }

  /** Retorna [valorNaFalha] em erro do e-SUS Regulacao; a indisponibilidade do servico e propagada. */
  private inline fun <T> comFalhaDefinitiva(valorNaFalha: T, consulta: () -> T): T =
      try {
        consulta()
      } catch (e: EsusRegulacaoException) {
        // EsusRegulacaoIndisponivelException is also caught by this clause, so it is rethrown
        // explicitly here rather than turned into the fallback.
        if (e is EsusRegulacaoIndisponivelException) throw e
        valorNaFalha
      }

  companion object {
    /**
     * Compared with == against the health response status, so any other text, including a
     * different letter case, counts as unavailable.
     */
    private const val STATUS_HEALTH_OK = "ok"

    /**
     * One shared instance is returned both for missing identifiers and for non-outage validation
     * errors.
     */
    private val PROFISSIONAL_NAO_VALIDADO =
        EsusRegulacaoProfissionalValidacao(
            encontrado = false,
            habilitadoSolicitante = false,
            operador = false,
        )
  }
}
