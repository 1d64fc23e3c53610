/*
 * Decides which target vaccine doses are satisfied by a person's applied doses, using a read-only
 * catalog of equivalence rules that defaults to DefinicaoCatalogoEquivalenciaVacinacao.catalogo.
 * avaliarDoses cleans the applied records, collapses them per dose into a latest date and a total
 * count, orders them, and passes them to avaliarDosesValidas. That method keeps the rules whose
 * origin matches an applied dose and, for each target, tests every alternative of those rules
 * through avaliarAlternativa. listarDestinosEquivalentesDaAplicacao runs the same alternative test
 * in reverse, from one application to every target it can satisfy.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.service

import br.ufsc.bridge.pec.backend.module.vacinacao.catalogo.DefinicaoCatalogoEquivalenciaVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.AlternativaEquivalencia
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.CatalogoEquivalenciaVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseAplicadaVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.GrupoEvidenciaEquivalencia
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.ResultadoEquivalenciaDose
import java.time.LocalDate
import org.springframework.stereotype.Service

@Service
class EquivalenciaVacinacaoService(
    private val catalogo: CatalogoEquivalenciaVacinacao = DefinicaoCatalogoEquivalenciaVacinacao.catalogo
) {
    /**
     * Only checks that the catalog has a rule for this target, not whether any applied dose
     * satisfies it.
     */
    fun possuiRegraPara(destino: DoseVacinacao): Boolean = catalogo.regrasPorDestino.containsKey(destino)

    fun avaliarDoses(
        dosesAplicadas: Collection<DoseAplicadaVacinacao>,
        destinos: Set<DoseVacinacao> = catalogo.regrasPorDestino.keys
    ): Map<DoseVacinacao, ResultadoEquivalenciaDose> {
        // Records missing the imunobiologico, dose or date, or with a count of zero or less, are
        // dropped, and the rest are grouped by their (imunobiologicoId, doseId) pair.
        val aplicacoesValidas = dosesAplicadas
            .mapNotNull { registro ->
                val imunobiologicoId = registro.imunobiologicoId ?: return@mapNotNull null
                val doseId = registro.doseId ?: return@mapNotNull null
                val dataAplicacao = registro.dataAplicacao ?: return@mapNotNull null
                if (registro.quantidadeAplicacoes <= 0) null else Triple(DoseVacinacao(imunobiologicoId, doseId), dataAplicacao, registro.quantidadeAplicacoes)
            }
            .groupBy { (dose, _, _) -> dose }

        // For example, two records of the same dose, an older one with count 1 and a newer one
        // with count 2, collapse to the newer date and a count of 3.
        val datasPorDose = aplicacoesValidas.mapValues { (_, aplicacoes) -> aplicacoes.maxOf { it.second } }
        val aplicacoesPorDose = aplicacoesValidas.mapValues { (_, aplicacoes) -> aplicacoes.sumOf { it.third } }
        // Most recent first, with ties broken by ids, so candidate lists in the evidence groups
        // follow this order.
        val dosesValidas = datasPorDose.keys.sortedWith(
            compareByDescending<DoseVacinacao> { datasPorDose[it] }
                .thenBy { it.imunobiologicoId }
                .thenBy { it.doseId }
        )

        return avaliarDosesValidas(dosesValidas, destinos, datasPorDose, aplicacoesPorDose)
    }

    fun listarDestinosEquivalentesDaAplicacao(aplicacao: DoseVacinacao): List<DoseVacinacao> {
        // The lookup key is the (imunobiologicoId, doseId) pair, and the value holds the ids of
        // rules that list that pair as an origin.
        val regrasCandidatas = catalogo.regrasPorOrigem[aplicacao.imunobiologicoId to aplicacao.doseId].orEmpty()
        if (regrasCandidatas.isEmpty()) {
            return emptyList()
        }

        // The single application is treated as the only valid dose, so an alternative passes only
        // if every one of its requisitos accepts this dose.
        val dosesValidas = listOf(aplicacao)
        return catalogo.regras
            .asSequence()
            .filter { regra -> regra.id in regrasCandidatas }
            .filter { regra -> regra.alternativas.any { alternativa -> avaliarAlternativa(alternativa, dosesValidas) != null } }
            .map { it.destino }
            .distinct()
            .sortedWith(compareBy({ it.imunobiologicoId }, { it.doseId }))
            .toList()
    }

    private fun avaliarDosesValidas(
        dosesValidas: List<DoseVacinacao>,
        destinos: Set<DoseVacinacao>,
        datasPorDose: Map<DoseVacinacao, LocalDate>,
        aplicacoesPorDose: Map<DoseVacinacao, Long>
    ): Map<DoseVacinacao, ResultadoEquivalenciaDose> {
        // Rules whose origins match none of the applied doses are excluded before any target is
        // checked.
        val regrasCandidatas = dosesValidas
            .flatMap { catalogo.regrasPorOrigem[it.imunobiologicoId to it.doseId].orEmpty() }
            .toSet()

        // Every requested target gets a result, and one with no passing alternative has atendida
        // false, empty lists, a null date and a count of 0.
        return destinos.associateWith { destino ->
            val grupos = mutableListOf<GrupoEvidenciaEquivalencia>()
            val dosesEquivalentes = linkedSetOf<DoseVacinacao>()

            catalogo.regrasPorDestino[destino].orEmpty()
                .filter { regra -> regra.id in regrasCandidatas }
                .forEach { regra ->
                    regra.alternativas.forEach { alternativa ->
                        val candidatas = avaliarAlternativa(alternativa, dosesValidas) ?: return@forEach
                        grupos.add(
                            GrupoEvidenciaEquivalencia(
                                regraId = regra.id,
                                alternativaId = alternativa.id,
                                dosesCandidatasPorRequisito = candidatas.mapValues { (_, doses) -> doses.distinct() }
                            )
                        )
                        // The linked set keeps insertion order and holds each dose once, so a dose
                        // shared by several groups is counted once in quantidadeAplicacoes.
                        dosesEquivalentes.addAll(candidatas.values.flatten())
                    }
                }

            ResultadoEquivalenciaDose(
                destino = destino,
                atendida = grupos.isNotEmpty(),
                dosesEquivalentes = dosesEquivalentes.sortedWith(compareBy({ it.imunobiologicoId }, { it.doseId })),
                gruposEvidencias = grupos,
                dataUltimaEvidencia = dosesEquivalentes.mapNotNull(datasPorDose::get).maxOrNull(),
                quantidadeAplicacoes = dosesEquivalentes.sumOf { aplicacoesPorDose.getValue(it) }.toInt()
            )
        }
    }

    fun avaliarDose(destino: DoseVacinacao, dosesAplicadas: Collection<DoseAplicadaVacinacao>): ResultadoEquivalenciaDose {
        // A destination with no matching rule still gets a result, with atendida false, so
        // getValue cannot miss.
        return avaliarDoses(dosesAplicadas, setOf(destino)).getValue(destino)
    }

    // Returns the matching doses per requisito, or null unless every requisito has at least one match.
    private fun avaliarAlternativa(
        alternativa: AlternativaEquivalencia,
        dosesValidas: List<DoseVacinacao>
    ): Map<Long, List<DoseVacinacao>>? {
        // Keyed by requisito id, so if two requisitos share an id the later one overwrites the
        // earlier.
        val candidatas = alternativa.requisitos.associate { requisito ->
            requisito.id to dosesValidas.filter { dose -> dose in requisito.seletores }
        }

        // An alternative with no requisitos yields null here, so it never satisfies a target.
        return candidatas.takeIf { candidatasPorRequisito ->
            candidatasPorRequisito.isNotEmpty() && candidatasPorRequisito.values.all { doses -> doses.isNotEmpty() }
        }
    }
}
