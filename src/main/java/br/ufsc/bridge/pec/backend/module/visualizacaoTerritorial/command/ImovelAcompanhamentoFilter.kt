/*
 * Turns filter inputs for the territory view into QueryDSL conditions on household records and
 * their animal data. The caller builds the query and passes it in. Each apply method adds
 * conditions to it with where, which QueryDSL joins with AND, and returns nothing.
 * applyMicroareaFilters is the widest entry point and hands off to applyStatusFilter,
 * applyAnimaisImovelFilters and applyCondicoesMoradiaFilters, while applyEquipeFilters is a
 * separate set of conditions for a team. Time-relative conditions are computed from the injected
 * Clock, and the active-status condition depends on a feature flag.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.territorio.model.AnimaisImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.CondicoesMoradiaInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioEquipeQueryInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio

import com.querydsl.core.Query

import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime

import org.apache.commons.lang3.BooleanUtils
import org.springframework.stereotype.Component

/**
 * A stateless Spring bean. Its only fields are the flag reader and the clock, so one instance can
 * serve concurrent callers, as long as each caller passes its own query.
 */
@Component
class ImovelAcompanhamentoFilter(
        private val flags: Flags,
        private val clock: Clock
    ) {


    /**
     * Some conditions are always added: the team's cnes and ine, and its tipoEndereco. The
     * optional address and indigenous-territory fields then add conditions only when they carry a
     * value.
     */
    fun applyEquipeFilters(equipeFilter: TerritorioEquipeQueryInput, query: Query<*>) {
        // cnes, ine and tipoEndereco are compared directly, with no null guard, so the input must
        // supply them.
        query.where(QCdsDomicilio.cdsDomicilio.cnes.eq(equipeFilter.cnes))
        query.where(QCdsDomicilio.cdsDomicilio.ine.eq(equipeFilter.ine))

        // Households without a usable microarea are left out. Both null and empty strings are
        // excluded, as is the literal value "PB".
        query.where(QCdsDomicilio.cdsDomicilio.microarea.isNotNull())
        query.where(QCdsDomicilio.cdsDomicilio.microarea.isNotEmpty())
        query.where(QCdsDomicilio.cdsDomicilio.microarea.ne("PB"))
        query.where(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.eq(equipeFilter.tipoEndereco.id))

        // Bairro and logradouro are matched with likeRemoveDiacritics against the separate *Filtro
        // columns instead of the display columns.
        equipeFilter.bairro.isNotBlank {
            query.where(QCdsDomicilio.cdsDomicilio.bairroFiltro.likeRemoveDiacritics(it))
        }
        equipeFilter.cep.isNotBlank { query.where(QCdsDomicilio.cdsDomicilio.cep.eq(it)) }
        equipeFilter.logradouro.isNotBlank {
            query.where(QCdsDomicilio.cdsDomicilio.logradouroFiltro.likeRemoveDiacritics(it))
        }
        equipeFilter.tipoLogradouroId.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoLogradouroId.eq(it))
        }

        equipeFilter.dseiId.notNull { query.where(QCdsDomicilio.cdsDomicilio.dseiId.eq(it)) }
        equipeFilter.poloBaseId.notNull { query.where(QCdsDomicilio.cdsDomicilio.poloBaseId.eq(it)) }
        equipeFilter.aldeiaId.notNull { query.where(QCdsDomicilio.cdsDomicilio.aldeiaId.eq(it)) }
    }

    /**
     * Builds the full per-microarea filter. Each field of the input that carries a value adds one
     * condition. The branches for indigenous territory, registration age, visit age, status,
     * animals and housing are handled below.
     */
    fun applyMicroareaFilters(microareaFilter: TerritorioMicroareaQueryInput, query: Query<*>) {
        // Both reference points come from the injected clock, so tests can pin them. The one-year
        // point keeps the time of day and is converted to a Date. The one-month point is a
        // LocalDate, so it drops the time.
        val dataReferenciaUmAno = DateUtils.asDate(LocalDateTime.now(clock).minusYears(1))
        val dataReferenciaUmMes = LocalDate.now(clock).minusMonths(1)

        microareaFilter.ine.notNull { query.where(QCdsDomicilio.cdsDomicilio.ine.eq(it)) }
        microareaFilter.cnes.notNull { query.where(QCdsDomicilio.cdsDomicilio.cnes.eq(it)) }
        microareaFilter.microarea.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.microarea.eq(it))
        }

        // When the flag is set, bairro and logradouro use likeRemoveDiacritics on the *Filtro
        // columns. Otherwise they need an exact match on the display columns, ignoring only case,
        // since both sides are upper-cased.
        if (microareaFilter.useFilterLikeDiacritics) {
            microareaFilter.bairro.isNotBlank {
                query.where(QCdsDomicilio.cdsDomicilio.bairroFiltro.likeRemoveDiacritics(it))
            }
            microareaFilter.logradouro.isNotBlank {
                query.where(QCdsDomicilio.cdsDomicilio.logradouroFiltro.likeRemoveDiacritics(it))
            }
        } else {
            // Here notNull is used instead of isNotBlank, so a blank string becomes an equality
            // condition on its own.
            microareaFilter.bairro.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.bairro.upper().eq(it.uppercase()))
            }
            microareaFilter.logradouro.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.logradouro.upper().eq(it.uppercase()))
            }
        }

        microareaFilter.cep.isNotBlank {
            query.where(QCdsDomicilio.cdsDomicilio.cep.eq(it))
        }
        microareaFilter.tipoLogradouroId.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoLogradouroId.eq(it))
        }
        microareaFilter.tipoImovel.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoImovelId.eq(it.id))
        }

        microareaFilter.ufId.notNull { query.where(QCdsDomicilio.cdsDomicilio.ufId.eq(it)) }
        microareaFilter.municipioId.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.municipioId.eq(it))
        }
        microareaFilter.numero.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.numero.eq(it))
        }
        microareaFilter.semNumero.notNull {
            // BooleanUtils.toInteger maps true to 1 and false to 0, matching the integer flag
            // columns used throughout.
            query.where(QCdsDomicilio.cdsDomicilio.isSemNumero.eq(BooleanUtils.toInteger(it)))
        }
        microareaFilter.complemento.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.complemento.eq(it.uppercase()))
        }

        // The indigenous-territory fields only have an effect when TipoEnderecoEnum classes the
        // address type as indigenous. For any other type they are ignored, even if set.
        TipoEnderecoEnum.isTipoEnderecoIndigena(microareaFilter.tipoEndereco).isTrue {
            microareaFilter.dseiId.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.dseiId.eq(it))
            }
            microareaFilter.poloBaseId.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.poloBaseId.eq(it))
            }
            microareaFilter.aldeiaId.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.aldeiaId.eq(it))
            }
            microareaFilter.municipioAldeiaId.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.municipioAldeiaId.eq(it))
            }
            microareaFilter.ufAldeiaId.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.ufAldeiaId.eq(it))
            }
            microareaFilter.numeroResidenciaIndigena.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.numeroResidenciaIndigena.eq(it))
            }
        }

        // A true value keeps rows updated strictly after the point one year before the clock's
        // now. The elvis branch, which the false case relies on, keeps rows updated on or before
        // that point, because loe is inclusive. A row updated exactly one year ago therefore
        // counts as outdated. A null input adds nothing.
        microareaFilter.isCadastroAtualizadoMenosDeUmAno.notNull {
            it.isTrue {
                query.where(QCdsDomicilio.cdsDomicilio.dataUltimaAtualizacao.after(dataReferenciaUmAno))
            }
                    ?: query.where(QCdsDomicilio.cdsDomicilio.dataUltimaAtualizacao.loe(dataReferenciaUmAno))
        }

        microareaFilter.isCadastroCompleto.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.stCadastroCompleto.eq(BooleanUtils.toInteger(it)))
        }

        // In SQL, after on a null date is not true. A true value therefore excludes households
        // never visited. The false branch adds isNull explicitly, so never-visited households
        // count as not visited within the month.
        microareaFilter.isImovelVisitadoMenosDeUmMes.notNull {
            it.isTrue {
                query.where(QCdsDomicilio.cdsDomicilio.dataUltimaVisita.after(dataReferenciaUmMes))
            }
                    ?: query.where(QCdsDomicilio.cdsDomicilio.dataUltimaVisita.loe(dataReferenciaUmMes)
                            .or(QCdsDomicilio.cdsDomicilio.dataUltimaVisita.isNull()))
        }

        microareaFilter.possuiInconsistencia.notNull {
            query.where(
                QCdsDomicilio.cdsDomicilio.stPossuiInconsistencia.eq(
                    BooleanUtils.toInteger(
                        it
                    )
                )
            )
        }

        // Only a true value narrows to refused registrations with stStatusRecusa equal to 1. A
        // false or absent value does not restrict to non-refused rows.
        microareaFilter.isCadastroRecusado.isTrue {
            query.where(QCdsDomicilio.cdsDomicilio.stStatusRecusa.eq(1))
        }

        // The active-status rule is applied on every call, whether or not stAtivo is set.
        applyStatusFilter(query, microareaFilter.stAtivo)

        microareaFilter.animaisImovel.notNull {
            applyAnimaisImovelFilters(it, query)
        }

        microareaFilter.condicoesMoradia.notNull {
            applyCondicoesMoradiaFilters(it, query)
        }
    }

    /**
     * With the PILOTO_INATIVACAO_IMOVEIS flag on, stAtivo is optional: a null value leaves active
     * and inactive rows alike, and true or false filters to 1 or 0. With the flag off, the
     * argument is ignored and only active rows with stAtivo equal to 1 remain.
     */
    fun applyStatusFilter(query: Query<*>, stAtivo: Boolean?) {
        if (flags.isEnabled(FlagPath.PILOTO_INATIVACAO_IMOVEIS)){
            stAtivo.notNull {
                query.where(QCdsDomicilio.cdsDomicilio.stAtivo.eq(BooleanUtils.toInteger(it)))
            }
        }else{
            query.where(QCdsDomicilio.cdsDomicilio.stAtivo.eq(BooleanUtils.toInteger(true)))
        }
    }

    /**
     * The conditions use the animaisDomicilio path, so the caller's query must already include
     * that entity for them to resolve.
     */
    fun applyAnimaisImovelFilters(animaisImovelFilter: AnimaisImovelInput, query: Query<*>) {
        // possuiAnimais is a plain Boolean here. When it is false, the query is limited to rows
        // with stAnimais equal to 0, and the per-species fields are ignored even if set.
        if (animaisImovelFilter.possuiAnimais) {
            query.where(QAnimaisDomicilio.animaisDomicilio.stAnimais.eq(1))
            // Each species field that carries a value adds one more condition on top of stAnimais
            // equal to 1. For example, possuiGato true and possuiCachorro false keep households
            // with a cat and no dog.
            animaisImovelFilter.possuiGato.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stGato.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiCachorro.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stCachorro.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiPassaro.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stPassaro.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiGalinha.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stGalinha.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiMacaco.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stMacaco.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiRepteis.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stRepteis.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiPorco.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stPorco.eq(BooleanUtils.toInteger(it)))
            }
            animaisImovelFilter.possuiOutros.notNull {
                query.where(QAnimaisDomicilio.animaisDomicilio.stOutros.eq(BooleanUtils.toInteger(it)))
            }
        } else {
            query.where(QAnimaisDomicilio.animaisDomicilio.stAnimais.eq(0))
        }
    }

    /**
     * Each housing-condition field that carries a value adds one condition. Enum-like inputs are
     * matched by their id against the matching *Id column, and the electricity flag is stored as 0
     * or 1.
     */
    fun applyCondicoesMoradiaFilters(
        condicoesMoradiaFilter: CondicoesMoradiaInput,
        query: Query<*>
    ) {
        condicoesMoradiaFilter.tipoAbastecimentoAgua.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoAbastecimentoAguaId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoAcessoDomicilio.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoAcessoDomicilioId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoDestinoLixo.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoDestinoLixoId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoDomicilio.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoDomicilioId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoEscoamentoSanitario.notNull {
            // The column name tipoEscoamentoSanitarId differs from the input name; it is used here
            // as it stands.
            query.where(QCdsDomicilio.cdsDomicilio.tipoEscoamentoSanitarId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoLocalizacao.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoLocalizacaoId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoMaterialParede.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoMaterialParedeId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoPosseTerra.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoPosseTerraId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoSituacaoMoradia.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoSituacaoMoradiaId.eq(it.id))
        }
        condicoesMoradiaFilter.tipoTratamentoAgua.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoTratamentoAguaId.eq(it.id))
        }
        // The availability flag and tipoOrigemEnergiaEletrica are checked independently, so a
        // source type can be required even when no availability value is given.
        condicoesMoradiaFilter.isEnergiaEletricaDisponivel.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.stEnergiaEletrica.eq(BooleanUtils.toInteger(it)))
        }
        condicoesMoradiaFilter.tipoOrigemEnergiaEletrica.notNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoOrigemEnergiaEletricaId.eq(it.id))
        }
    }
}
