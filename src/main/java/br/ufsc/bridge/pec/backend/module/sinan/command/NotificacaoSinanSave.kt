/*
 * Saves a SINAN notification for a professional attendance by reusing the notification already
 * linked to it, or creating one, and replacing its JSON content with a version rebuilt from the
 * input. The content is built in three sections (identification, individual and clinical) that map
 * input fields into content DTOs. Along the way, ids are resolved to codes through the DAO and the
 * lookup queries, and dependent fields are dropped unless their controlling answer is SIM.
 * Mandatory fields go through a property-reference check that names the missing field, so the
 * whole content is built and validated before anything is persisted.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanConteudoDto
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanConteudoDto
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanConteudoDto
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanConteudoDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.util.CIDS10_NOTIFICAVEIS_SINAN_MAP
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoMunicipioIbge
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoUfIbge
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.sinan.CnaeSinan
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum

import com.fasterxml.jackson.databind.ObjectMapper

import java.util.UUID

import kotlin.reflect.KProperty0

import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanSave(
    private val dao: DAO,
    private val objectMapper: ObjectMapper,
    private val notificacaoSinanByAtendimentoProfissionalIdQuery:
        NotificacaoSinanByAtendimentoProfissionalIdQuery,
    private val codigoPaisSinanByPaisIdQuery: CodigoPaisSinanByPaisIdQuery,
) {
    /**
     * Returns the id of the stored notification. Because an existing notification for the
     * attendance is reused, saving again overwrites the earlier content instead of adding another
     * row.
     */
    fun execute(
        atendimentoProfissional: AtendimentoProfissional,
        input: NotificacaoSinanInput
    ): Long {
        val atendimentoProfissionalId = atendimentoProfissional.id
        val notificacao = notificacaoSinanByAtendimentoProfissionalIdQuery
            .execute(atendimentoProfissionalId)
            ?: novaNotificacao(atendimentoProfissional)

        notificacao.apply {
            // The version is stamped on every save, so an existing notification gets it too when
            // its content is rewritten.
            versaoApi = "v1"
            // Building and serializing run before persist, so a missing mandatory field or an
            // unknown CID10 id throws here and nothing is saved.
            conteudo = objectMapper.writeValueAsString(montarConteudo(input))
        }

        dao.persist(notificacao)
        return notificacao.id
    }

    /**
     * The origin identifier is generated only when the notification is created; later saves reuse
     * the stored entity and keep it.
     */
    private fun novaNotificacao(
        atendimentoProfissional: AtendimentoProfissional
    ): NotificacaoSinan {
        val notificacao = NotificacaoSinan()
        notificacao.atendimentoProfissional = atendimentoProfissional
        notificacao.identificadorOrigem = UUID.randomUUID().toString()
        return notificacao
    }

    private fun montarConteudo(input: NotificacaoSinanInput): NotificacaoSinanConteudoDto =
        NotificacaoSinanConteudoDto(
            dadosIdentificacao = montarIdentificacao(input.dadosIdentificacao),
            dadosIndividuo = montarIndividuo(input.dadosIndividuo),
            dadosClinicos = montarClinicos(input.dadosClinicos)
        )

    private fun montarIdentificacao(
        identificacao: DadosIdentificacaoSinanInput
    ): DadosIdentificacaoSinanConteudoDto {
        // Mandatory fields throw when null, and both names and filiation pass through nomeSinan.
        // For example, viveAldeado NAO with dseiId 5 stores a null dseiId, because the three
        // village fields are kept only when viveAldeado is SIM.
        return DadosIdentificacaoSinanConteudoDto(
            dataNotificacao = identificacao::dataNotificacao.required(),
            cpf = identificacao.cpf,
            motivoAusenciaCpf = identificacao.motivoAusenciaCpf,
            cns = identificacao.cns,
            estrangeiro = identificacao::estrangeiro.required(),
            codigoPaisNascimento = identificacao.paisNascimentoId
                ?.let { codigoPaisSinanByPaisIdQuery.execute(it) },
            nomeCidadao = identificacao::nome.required().nomeSinan(),
            nomeSocial = identificacao.nomeSocial?.nomeSinan(),
            nomeMae = filiacao(
                identificacao.nomeFiliacao1,
                identificacao.desconheceNomeMae
            ),
            nomePai = filiacao(
                identificacao.nomeFiliacao2,
                identificacao.desconheceNomePai
            ),
            dataNascimento = identificacao::dataNascimento.required(),
            sexo = identificacao::sexo.required(),
            orientacaoSexual = identificacao.orientacaoSexual,
            identidadeGenero = identificacao.identidadeGenero,
            racaCor = identificacao::racaCor.required(),
            codigoEtnia = identificacao.etniaId
                ?.let { dao.safeFind(Etnia::class.java, it).codigoCadsus },
            viveAldeado = identificacao.viveAldeado,
            dseiId = identificacao.dseiId
                ?.takeIf { identificacao.viveAldeado == SimNaoSinanEnum.SIM },
            poloBaseId = identificacao.poloBaseId
                ?.takeIf { identificacao.viveAldeado == SimNaoSinanEnum.SIM },
            aldeiaId = identificacao.aldeiaId
                ?.takeIf { identificacao.viveAldeado == SimNaoSinanEnum.SIM },
            membroPovoTradicional = identificacao::membroPovoComunidadeTradicional.required(),
            povoTradicional = identificacao.povoComunidadeTradicional
                ?.takeIf {
                    // The traditional people or community is kept only when membership is answered
                    // SIM; any other answer discards it even if it was filled in.
                    identificacao.membroPovoComunidadeTradicional == SimNaoSinanEnum.SIM
                },
            gestante = identificacao.gestante
        )
    }

    private fun montarIndividuo(
        individuo: DadosIndividuoSinanInput
    ): DadosIndividuoSinanConteudoDto {
        // The locality is looked up only when an id is given, and this one result feeds both the
        // UF and the municipality codes below.
        val municipioResidencia = individuo.municipioResidenciaId
            ?.let { dao.safeFind(Localidade::class.java, it) }

        // The disability types become an empty list unless the person is marked SIM as disabled.
        // The neighbourhood is cut to 15 characters and the street to 30. When semNumero is true,
        // the number is written as "SN" even if one was typed.
        return DadosIndividuoSinanConteudoDto(
            escolaridade = individuo.escolaridade,
            codigoOcupacao = codigoOcupacao(individuo),
            codigoCnae = codigoCnae(individuo),
            situacaoRua = individuo::situacaoRua.required(),
            profissionalSaude = individuo::profissionalSaude.required(),
            privadoLiberdade = individuo::pessoaPrivadaLiberdade.required(),
            possuiDeficiencia = individuo::pessoaDeficiente.required(),
            tiposDeficiencia = individuo
                .takeIf { it.pessoaDeficiente == SimNaoSinanEnum.SIM }
                ?.tiposDeficiencia
                .orEmpty(),
            telefone = individuo.telefone,
            cep = individuo.cep,
            codigoUfResidencia = municipioResidencia.codigoUfIbge(),
            codigoMunicipioResidencia = municipioResidencia.codigoMunicipioIbge(),
            codigoRegiaoAdministrativa = individuo.codigoRegiaoAdministrativa,
            bairro = individuo.bairro?.take(15),
            logradouro = individuo.logradouro?.take(30),
            numero = if (individuo.semNumero == true) "SN" else individuo.numero,
            semNumero = individuo.semNumero,
            complemento = individuo.complemento,
            zona = individuo.zona,
            codigoPaisResidencia = individuo.paisResidenciaId
                ?.let { codigoPaisSinanByPaisIdQuery.execute(it) }
        )
    }

    /**
     * Checks run in order, so ocupacaoNaoSeAplica wins when both flags are true ("777777" instead
     * of "999998"). The CBO lookup runs only when neither flag is true and an occupation id
     * exists.
     */
    private fun codigoOcupacao(individuo: DadosIndividuoSinanInput): String? =
        when {
            individuo.ocupacaoNaoSeAplica == true -> "777777"
            individuo.nuncaTrabalhou == true -> "999998"
            else -> individuo.ocupacaoId?.let { dao.safeFind(Cbo::class.java, it).cbo2002 }
        }

    /**
     * The nuncaTrabalhou flag overrides any selected CNAE id. Otherwise the CNAE code comes from
     * the stored CnaeSinan, or is null when no id is given.
     */
    private fun codigoCnae(individuo: DadosIndividuoSinanInput): String? =
        if (individuo.nuncaTrabalhou == true) "99998"
        else individuo.atividadeEconomicaCnaeId
            ?.let { dao.safeFind(CnaeSinan::class.java, it).codigo }

    /**
     * Each suspected and confirmed CID10 id is translated one by one, keeping list order. The
     * disaster-relation answer is the only mandatory clinical field.
     */
    private fun montarClinicos(
        clinicos: DadosClinicosSinanInput
    ): DadosClinicosSinanConteudoDto =
        DadosClinicosSinanConteudoDto(
            agravosSuspeitos = clinicos.agravosSuspeitos.map { codigoCid10Sinan(it) },
            agravosConfirmados = clinicos.agravosConfirmados.map { codigoCid10Sinan(it) },
            sinaisSintomas = clinicos.sinaisSintomas,
            outroSinalSintoma = clinicos.outroSinalSintoma,
            dataInicioSintomas = clinicos.dataInicioSintomas,
            dataDiagnostico = clinicos.dataDiagnostico,
            relacionadoTrabalho = clinicos.relacionadoTrabalho,
            relacionadoDesastre = clinicos::relacionadoDesastre.required()
        )

    /**
     * When desconheceNome is true, the fixed text replaces any given name. A null flag counts as
     * false, and a null name with the flag not true yields null.
     */
    private fun filiacao(nome: String?, desconheceNome: Boolean?): String? =
        (if (desconheceNome == true) "Sem informação" else nome)
            ?.nomeSinan()

    /**
     * Accents are removed and the typographic apostrophe becomes an ASCII one, e.g. "João D’Ávila"
     * becomes "Joao D'Avila".
     */
    private fun String.nomeSinan(): String =
        StringUtils.stripAccents(this).replace('’', '\'')

    /**
     * getValue throws NoSuchElementException when the id is not a key of the notifiable map, which
     * aborts the save.
     */
    private fun codigoCid10Sinan(cid10Id: Long): String =
        CIDS10_NOTIFICAVEIS_SINAN_MAP.getValue(cid10Id).codigoSinan

    /**
     * Reading through a property reference lets the error message carry the field name, e.g.
     * "sexo". A null value throws IllegalArgumentException; otherwise the value is returned as
     * non-null.
     */
    private fun <T : Any> KProperty0<T?>.required(): T =
        requireNotNull(get()) {
            "Campo obrigatório da notificação SINAN não informado: $name"
        }
}
