/*
 * Builds a fixed catalog of vaccination equivalence rules, in which each rule maps an origin dose
 * (an immunobiological plus a dose type) to an alternative made of requirements, and each
 * requirement lists one or more doses. The private `criar` assembles every rule once through the
 * helpers `regra`, `alternativa`, `requisito` and `dose`. These helpers nest the data as rule,
 * then one alternative, then requirements, then doses. `dose` reduces enum constants to their
 * numeric ids, so the catalog holds numbers rather than enum references. Callers read only
 * `catalogo`, which is built when the object is first initialized and shared from then on.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.catalogo

import br.ufsc.bridge.pec.backend.module.vacinacao.model.DoseImunobiologicoEnum
import br.ufsc.bridge.pec.backend.module.vacinacao.model.VacinacaoEnum
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.AlternativaEquivalencia
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.CatalogoEquivalenciaVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.RegraEquivalencia
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.RequisitoEquivalencia

/**
 * A Kotlin `object` is a singleton initialized by the JVM once, on first access. No mutable state
 * is declared here, so every caller sees the same catalog instance.
 */
object DefinicaoCatalogoEquivalenciaVacinacao {

    /**
     * Evaluated a single time during object initialization by calling `criar`. Because it is a
     * `val` initialized eagerly, any exception thrown while building the rules would surface as a
     * failure to initialize this object.
     */
    val catalogo: CatalogoEquivalenciaVacinacao = criar()

    private fun criar() =
        CatalogoEquivalenciaVacinacao(
            regras = listOf(
                // PNEUMOCÓCICA:
                // Pneumocócica 10- primeira Dose
                regra(
                    id = 14L,
                    origem = dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.PRIMEIRA_DOSE),
                    alternativa = alternativa(14L,
                        requisito(14L, dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.PRIMEIRA_DOSE))),
                ),
                // Pneumocócica 10- segunda Dose
                regra(
                    id = 15L,
                    origem = dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.SEGUNDA_DOSE),
                    alternativa = alternativa(15L,
                        requisito(15L, dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.SEGUNDA_DOSE))),
                ),
                // Pneumocócica 10- reforço Dose
                regra(
                    id = 16L,
                    origem = dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.REFORCO),
                    alternativa = alternativa(16L,
                        requisito(16L, dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.REFORCO))),
                ),

                // MENINGOCÓCICA:
                // Meningocócica C-primeira Dose
                regra(
                    id = 23L,
                    origem = dose(VacinacaoEnum.MENINGOCOCICA_C, DoseImunobiologicoEnum.PRIMEIRA_DOSE),
                    alternativa = alternativa(22L, requisito(22L,
                        dose(VacinacaoEnum.MENINGOCOCICA_ACWY, DoseImunobiologicoEnum.PRIMEIRA_DOSE))),
                ),
                // Meningocócica C-segunda Dose
                regra(
                    id = 24L,
                    origem = dose(VacinacaoEnum.MENINGOCOCICA_C, DoseImunobiologicoEnum.SEGUNDA_DOSE),
                    alternativa = alternativa(23L, requisito(23L,
                        dose(VacinacaoEnum.MENINGOCOCICA_ACWY, DoseImunobiologicoEnum.SEGUNDA_DOSE))),
                ),

                // SCR:
                // SCRV-Única
                regra(
                    id = 41L,
                    origem = dose(VacinacaoEnum.SCRV, DoseImunobiologicoEnum.DOSE_UNICA),
                    alternativa = alternativa(51L,
                        requisito(78L,
                            dose(VacinacaoEnum.SCR, DoseImunobiologicoEnum.SEGUNDA_DOSE)),
                        requisito(79L,
                            dose(VacinacaoEnum.VARICELA, DoseImunobiologicoEnum.PRIMEIRA_DOSE))),
                ),
                // SCR-Dose 2
                regra(
                    id = 60L,
                    origem = dose(VacinacaoEnum.SCR, DoseImunobiologicoEnum.SEGUNDA_DOSE),
                    alternativa = alternativa(72L, requisito(102L,
                        dose(VacinacaoEnum.SCRV, DoseImunobiologicoEnum.DOSE_UNICA))),
                ),
                // Varicela-Dose 1
                regra(
                    id = 61L,
                    origem = dose(VacinacaoEnum.VARICELA, DoseImunobiologicoEnum.PRIMEIRA_DOSE),
                    alternativa = alternativa(73L, requisito(103L,
                        dose(VacinacaoEnum.SCRV, DoseImunobiologicoEnum.DOSE_UNICA))),
                ),

                // Pneumo total:
                // Pneumocócica 10 - DOSE ÚNICA
                regra(
                    id = 49L,
                    origem = dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.DOSE_UNICA),
                    alternativa = alternativa(61L, requisito(91L,
                        dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.DOSE_UNICA))),
                ),
                // Pneumocócica 20- primeira Dose
                regra(
                    id = 50L,
                    origem = dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.PRIMEIRA_DOSE),
                    alternativa = alternativa(62L, requisito(92L,
                        dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.PRIMEIRA_DOSE))),
                ),
                // Pneumocócica 20- segunda Dose
                regra(
                    id = 51L,
                    origem = dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.SEGUNDA_DOSE),
                    alternativa = alternativa(63L, requisito(93L,
                        dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.SEGUNDA_DOSE))),
                ),
                // Pneumocócica 20- DOSE ÚNICA
                regra(
                    id = 52L,
                    origem = dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.DOSE_UNICA),
                    alternativa = alternativa(64L,
                        requisito(94L, dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.DOSE_UNICA))),
                ),
                // Pneumocócica 20- reforço Dose
                regra(
                    id = 53L,
                    origem = dose(VacinacaoEnum.PNEUMO_20, DoseImunobiologicoEnum.REFORCO),
                    alternativa = alternativa(65L,
                        requisito(95L, dose(VacinacaoEnum.PNEUMO_10, DoseImunobiologicoEnum.REFORCO))),
                ),

                // --------------------------------------------------------------------
                // Outros Tempos de mudança
                // Hepatite - Dose Única
                regra(
                    id = 54L,
                    origem = dose(VacinacaoEnum.HEPATITE_A_INFANTIL, DoseImunobiologicoEnum.DOSE_UNICA),
                    alternativa = alternativa(66L, requisito(96L,
                        dose(VacinacaoEnum.HEPATITE_A_INFANTIL, DoseImunobiologicoEnum.PRIMEIRA_DOSE))),
                ),
                // Febre Amarela - Dose
                regra(
                    id = 55L,
                    origem = dose(VacinacaoEnum.FEBRE_AMARELA, DoseImunobiologicoEnum.DOSE),
                    alternativa = alternativa(67L,
                        requisito(97L, dose(VacinacaoEnum.FEBRE_AMARELA, DoseImunobiologicoEnum.PRIMEIRA_DOSE))),
                ),
                // Meningococica C - Reforço
                regra(
                    id = 56L,
                    origem = dose(VacinacaoEnum.MENINGOCOCICA_C, DoseImunobiologicoEnum.REFORCO),
                    alternativa = alternativa(68L, requisito(98L,
                        dose(VacinacaoEnum.MENINGOCOCICA_C, DoseImunobiologicoEnum.PRIMEIRO_REFORCO))),
                ),
                // HPV - Dose Única
                regra(
                    id = 57L,
                    origem = dose(VacinacaoEnum.HPV_QUADRIVALENTE, DoseImunobiologicoEnum.DOSE_UNICA),
                    alternativa = alternativa(69L, requisito(99L,
                        dose(VacinacaoEnum.HPV_QUADRIVALENTE, DoseImunobiologicoEnum.PRIMEIRA_DOSE),
                        dose(VacinacaoEnum.HPV_QUADRIVALENTE, DoseImunobiologicoEnum.SEGUNDA_DOSE))),
                ),
                // Polio injetável - Primeiro Reforço
                regra(
                    id = 58L,
                    origem = dose(VacinacaoEnum.POLIO_INJETAVEL, DoseImunobiologicoEnum.PRIMEIRO_REFORCO),
                    alternativa = alternativa(70L, requisito(100L,
                        dose(VacinacaoEnum.POLIO_ORAL, DoseImunobiologicoEnum.PRIMEIRO_REFORCO),
                        dose(VacinacaoEnum.POLIO_INJETAVEL, DoseImunobiologicoEnum.REFORCO))),
                ),
                // Polio injetável - Segundo Reforço
                regra(
                    id = 59L,
                    origem = dose(VacinacaoEnum.POLIO_INJETAVEL, DoseImunobiologicoEnum.SEGUNDO_REFORCO),
                    alternativa = alternativa(71L,
                        requisito(101L, dose(VacinacaoEnum.POLIO_ORAL, DoseImunobiologicoEnum.SEGUNDO_REFORCO))),
                ),
            ),
        )

    // Each rule has exactly one alternative
    private fun regra(
        id: Long,
        origem: DoseVacinacao,
        alternativa: AlternativaEquivalencia,
    ) = RegraEquivalencia(id, origem, listOf(alternativa))

    /**
     * Stores only the `id` of each enum rather than the constant itself. For example,
     * `dose(PNEUMO_10, PRIMEIRA_DOSE)` becomes `DoseVacinacao(PNEUMO_10.id, PRIMEIRA_DOSE.id)`.
     * The parameter `dose` shadows the function name inside the body, where it refers to the
     * dose-type enum.
     */
    private fun dose(imunobiologico: VacinacaoEnum, dose: DoseImunobiologicoEnum) =
        DoseVacinacao(imunobiologico.id, dose.id)

    /**
     * Copies the vararg array into a `List` with `toList`. A call with no doses would yield an
     * empty list, although every call in `criar` passes one or two doses. The `id` is taken as
     * given and is not checked against any other id.
     */
    private fun requisito(id: Long, vararg doses: DoseVacinacao) =
        RequisitoEquivalencia(id, doses.toList())

    /**
     * Works like `requisito` one level up, turning the vararg requirements into a list in the
     * order they were passed. In `criar`, only rule 41 passes more than one requirement.
     */
    private fun alternativa(id: Long, vararg requisitos: RequisitoEquivalencia) =
        AlternativaEquivalencia(id, requisitos.toList())
}
