/*
 * Turns an AtorPapel into the AcessoSessaoDto kept in the session. execute copies id and kind,
 * then dispatches on the concrete subclass. Lotações and estágios share setLotacao, which fills
 * unit, team and CBO data and calls setMunicipio with the unit's Localidade; municipal managers go
 * to setMunicipio directly.
 */
package br.ufsc.bridge.pec.backend.module.acesso.model

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.GestorEstadual
import br.ufsc.bridge.pec.model.papel.GestorMunicipal
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.hibernate.Hibernate
import org.springframework.stereotype.Component

/**
 * What the session keeps of an access: for a lotação or an estágio its unit (with the kind of establishment and
 * whether it is primary care), team, CBO and município; for a manager its município or UF.
 */
@Component
class AtorPapel2AcessoSessaoDtoConverter(private val dao: DAO) {

    fun execute(atorPapel: AtorPapel): AcessoSessaoDto {
        val dto = AcessoSessaoDto()
        dto.id = atorPapel.id
        dto.tipoAcesso = atorPapel.tipo
        // unproxy is needed because a lazy Hibernate proxy would match none of the subclass
        // checks; any other subclass keeps only id and tipoAcesso.
        when (val acesso = Hibernate.unproxy(atorPapel)) {
            is Lotacao -> setLotacao(dto, acesso.unidadeSaude, acesso.equipe, acesso.cbo)
            is Estagio -> {
                setLotacao(dto, acesso.unidadeSaude, acesso.equipe, acesso.cbo)
                dto.lotacaoSupervisoraId = acesso.lotacaoSupervisora?.id
            }
            is GestorMunicipal -> setMunicipio(dto, acesso.localidade)
            is GestorEstadual -> dto.ufId = acesso.uf?.id
        }
        return dto
    }

    private fun setLotacao(dto: AcessoSessaoDto, unidadeSaude: UnidadeSaude?, equipe: Equipe?, cbo: Cbo?) {
        // With no unit, the unit and município fields stay null, while team and CBO below are
        // still copied.
        unidadeSaude?.let {
            dto.unidadeSaudeId = it.id
            dto.unidadeSaudeCnes = it.cnes
            dto.unidadeSaudeNome = it.nome
            val tipoCoMs = it.tipo?.codigoMs
            dto.estabelecimentoSaudeTipoCoMs = tipoCoMs
            dto.tipoEstabelecimento = EstabelecimentoSaudeEnum.getTipoEstabelecimento(tipoCoMs, it.subtipo?.codigoMs)
            // One MS type code feeds three fields: the raw code, the establishment kind together
            // with the subtype, and whether the unit is primary care.
            dto.estabelecimentoSaude = AcessoSessaoDto.EstabelecimentoSaude().apply { utilizaSisAB = TipoUnidadeSaudeEnum.isAps(tipoCoMs) }
            // A null localidadeId passes null, which leaves the three município fields null.
            setMunicipio(dto, it.localidadeId?.let { id -> dao.find(Localidade::class.java, id) })
        }
        dto.equipeId = equipe?.id
        dto.equipeIne = equipe?.ine
        dto.cboId = cbo?.id
        dto.cboCodigo2002 = cbo?.cbo2002
    }

    private fun setMunicipio(dto: AcessoSessaoDto, municipio: Localidade?) {
        dto.municipioId = municipio?.id
        dto.municipioIbge = municipio?.ibge
        // The UF is taken from the município, so a municipal manager's ufId is filled here too.
        dto.ufId = municipio?.uf?.id
    }
}
