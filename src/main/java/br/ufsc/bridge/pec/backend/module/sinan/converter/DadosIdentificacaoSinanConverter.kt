/*
 * Builds the identification section of a SINAN notification from an OrigemNotificacaoSinan,
 * reading the citizen record, its sociodemographic data and its indigenous address. execute first
 * derives a few shared values (birth date, race, lives-in-village answer, traditional-community
 * membership) and reuses them both as DTO fields and as gates for dependent fields. Each private
 * converter maps one domain value to a SINAN enum, returning null when the citizen did not opt in
 * or a prerequisite answer does not apply. The DTO arguments are positional, so they must stay in
 * constructor order.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.GestanteSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.IdadeSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.IdentidadeGeneroSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.MotivoAusenciaCpfSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.OrientacaoSexualSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.PovoComunidadeTradicionalSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.RacaCorSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.SexoSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.SimNaoSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.OrigemNotificacaoSinan
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.PovoComunidadeTradicional
import br.ufsc.bridge.pec.model.enums.JustificativaNaoPossuiCpfDbEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.PovoComunidadeTradicionalEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.saudeindigena.CidadaoAldeado
import br.ufsc.bridge.pec.model.sinan.enums.GestanteSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.IdentidadeGeneroSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.MotivoAusenciaCpfSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.OrientacaoSexualSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.PovoComunidadeTradicionalSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import java.time.LocalDate

object DadosIdentificacaoSinanConverter {

    fun execute(
        origem: OrigemNotificacaoSinan,
        dataNotificacao: LocalDate?
    ): DadosIdentificacaoSinanDto {
        val cidadao = origem.cidadao
        val informacoesSociodemograficas = origem.informacoesSociodemograficas

        // Converted once and reused for the birth date field, the age calculation and the
        // pregnancy rule, so all three see the same value.
        val dataNascimento = DateUtils.asLocalDate(cidadao.dataNascimento)
        val cidadaoRacaCor = cidadao.racaCor?.racaCorDbEnum
        // Null for anyone not declared indigenous; it also gates the DSEI, polo base and aldeia
        // ids below, which are kept only when this is SIM.
        val viveAldeado = converterViveAldeado(cidadaoRacaCor, origem.cidadaoAldeado)
        // A null flag is handed to the converter unchanged; the result is both a DTO field and the
        // gate for the community type.
        val membroPovoComunidadeTradicional = SimNaoSinanConverter.execute(informacoesSociodemograficas?.isMembroComunidadeTradicional)
        val enderecoIndigena = cidadao.enderecoIndigena

        return DadosIdentificacaoSinanDto(
            dataNotificacao,
            cidadao.cpf,
            converterMotivoAusenciaCpf(cidadao),
            converterEstrangeiro(cidadao.nacionalidade?.nacionalidadeDbEnum),
            cidadao.cns,
            converterPassaporte(),

            cidadao.nome,
            cidadao.nomeSocial,
            cidadao.nomeMae.takeIf { cidadao.desconheceNomeMae != true },
            cidadao.nomePai.takeIf { cidadao.desconheceNomePai != true },
            dataNascimento,
            IdadeSinanConverter.execute(dataNascimento, dataNotificacao),
            SexoSinanConverter.execute(cidadao.sexo),
            converterOrientacaoSexual(cidadao),
            converterIdentidadeGenero(cidadao),
            RacaCorSinanConverter.execute(cidadaoRacaCor),
            cidadao.etnia?.codigoCadsus,
            cidadao.etnia?.nome,
            viveAldeado,
            membroPovoComunidadeTradicional,
            converterPovoComunidadeTradicional(
                membroPovoComunidadeTradicional,
                informacoesSociodemograficas?.povoComunidadeTradicional
            ),
            converterGestante(origem, dataNascimento, dataNotificacao),

            origem.paisNascimentoSinan?.id,
            cidadao.localidadeNascimento?.id,
            cidadao.etnia?.id,
            enderecoIndigena.dseiResidencia?.id.takeIf { viveAldeado == SimNaoSinanEnum.SIM },
            enderecoIndigena.poloBaseResidencia?.id.takeIf { viveAldeado == SimNaoSinanEnum.SIM },
            enderecoIndigena.aldeiaResidencia?.id.takeIf { viveAldeado == SimNaoSinanEnum.SIM },
        )
    }

    private fun converterGestante(
        origem: OrigemNotificacaoSinan,
        dataNascimento: LocalDate?,
        dataNotificacao: LocalDate?
    ): GestanteSinanEnum? {
        return GestanteSinanConverter.execute(
            origem.cidadao.sexo,
            dataNascimento,
            dataNotificacao,
            origem.possuiPreNatalAtivo,
            origem.dataInicioGestacao
        )
    }

    /**
     * Looks up the stored justification id in JustificativaNaoPossuiCpfDbEnum, then maps that to
     * the SINAN reason.
     */
    private fun converterMotivoAusenciaCpf(cidadao: Cidadao): MotivoAusenciaCpfSinanEnum? {
        return MotivoAusenciaCpfSinanConverter.execute(
            JustificativaNaoPossuiCpfDbEnum.getById(cidadao.justificativaNaoPossuiCpfId)
        )
    }

    /**
     * Naturalized citizens count as Brazilian, so only ESTRANGEIRA yields SIM and an unknown
     * nationality stays null. The when must list every value, so a new nationality will not
     * compile until it is mapped here.
     */
    private fun converterEstrangeiro(nacionalidade: NacionalidadeDbEnum?): SimNaoSinanEnum? {
        return when (nacionalidade) {
            null -> null
            NacionalidadeDbEnum.BRASILEIRA, NacionalidadeDbEnum.NATURALIZADA -> SimNaoSinanEnum.NAO
            NacionalidadeDbEnum.ESTRANGEIRA -> SimNaoSinanEnum.SIM
        }
    }

    private fun converterPassaporte(): String? {
        return null
    }

    /**
     * Orientation, like gender identity below, is sent only when the citizen explicitly opted in;
     * a null or false flag yields null even if a value is stored.
     */
    private fun converterOrientacaoSexual(cidadao: Cidadao): OrientacaoSexualSinanEnum? {
        return if (cidadao.desejaInformarOrientacaoSexual == true)
            OrientacaoSexualSinanConverter.execute(cidadao.orientacaoSexualDbEnum) else null
    }

    private fun converterIdentidadeGenero(cidadao: Cidadao): IdentidadeGeneroSinanEnum? {
        return if (cidadao.desejaInformarIdentidadeGenero == true)
            IdentidadeGeneroSinanConverter.execute(cidadao.identidadeGeneroDbEnum) else null
    }

    private fun converterViveAldeado(
        racaCor: RacaCorDbEnum?,
        cidadaoAldeado: CidadaoAldeado?
    ): SimNaoSinanEnum? {
        // Any race other than INDIGENA, including a null race, returns null; for INDIGENA the
        // answer depends only on whether a CidadaoAldeado record exists.
        if (racaCor != RacaCorDbEnum.INDIGENA) {
            return null
        }
        return SimNaoSinanConverter.execute(cidadaoAldeado != null)
    }

    private fun converterPovoComunidadeTradicional(
        membro: SimNaoSinanEnum?,
        povo: PovoComunidadeTradicional?
    ): PovoComunidadeTradicionalSinanEnum? {
        // Only a SIM membership yields a community type; NAO or null returns null, and a member
        // with no povo passes a null id to getEnumById.
        if (membro != SimNaoSinanEnum.SIM) {
            return null
        }
        return PovoComunidadeTradicionalSinanConverter.execute(
            PovoComunidadeTradicionalEnum.getEnumById(povo?.id)
        )
    }
}
