/*
 * Supplies the data that prints show, through two independent read-only methods. The citizen is
 * reached either through an attendance's record or through a record directly. The professional and
 * unit come from a lotação, with the professional's social name preferred over the civil name and
 * the specialty taken from the lotação's CBO. Both methods map the entity to a flat print DTO.
 * When nothing is found they return an all-default DTO, never null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.impressao

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.report.CidadaoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.report.ProfissionalUnidadeSaudeImpressaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/**
 * The citizen of an attendance (or record), and the professional and unit of a lotação, as the prints show them.
 */
@Repository
class CidadaoProfissionalUnidadeSaudeImpressaoQuery(private val dao: DAO) {

    /**
     * By the attendance when given, else by the record.
     */
    @Transactional(readOnly = true)
    fun getCidadaoImpressao(atendimentoId: Long?, prontuarioId: Long?): CidadaoImpressaoDto {
        // The select is built once here and completed in exactly one of the two branches below.
        val cidadao = QCidadao.cidadao
        val query = dao.queryFactory().select(cidadao)
        // When both ids are given, atendimentoId wins and prontuarioId is ignored. fetchFirst
        // takes at most one citizen.
        val encontrado: Cidadao? = if (atendimentoId != null) {
            query.from(QAtendimento.atendimento)
                .join(QAtendimento.atendimento.prontuario().cidadao(), cidadao)
                .where(QAtendimento.atendimento.id.eq(atendimentoId))
                .fetchFirst()
        } else {
            query.from(QProntuario.prontuario)
                .join(QProntuario.prontuario.cidadao(), cidadao)
                .where(QProntuario.prontuario.id.eq(prontuarioId))
                .fetchFirst()
        }
        // A citizen that is not found yields CidadaoImpressaoDto() with its default fields.
        return encontrado?.let {
            // Sex is printed by its description and the birthplace by its locality name. The blood
            // type's enum name is shortened, so a name like X_POSITIVO becomes X+ and X_NEGATIVO
            // becomes X-.
            CidadaoImpressaoDto(
                id = it.id,
                nome = it.nome,
                nomeSocial = it.nomeSocial,
                cpf = it.cpf,
                cns = it.cns,
                dataNascimento = it.dataNascimento,
                sexo = it.sexo?.descricao,
                nomeMae = it.nomeMae,
                telefoneResidencial = it.telefoneResidencial,
                celular = it.telefoneCelular,
                telefoneContato = it.telefoneContato,
                tipoSanguineo = it.tipoSanguineo?.name?.replace("_POSITIVO", "+")?.replace("_NEGATIVO", "-"),
                municipioNascimento = it.localidadeNascimento?.nome,
            )
        } ?: CidadaoImpressaoDto()
    }

    /**
     * Without a lotação (or one not found) every field is empty.
     */
    @Transactional(readOnly = true)
    fun getProfissionalUnidadeSaudeImpressao(lotacaoId: Long?): ProfissionalUnidadeSaudeImpressaoDto =
        lotacaoId?.let { dao.find(Lotacao::class.java, it) }?.let { lotacao ->
            ProfissionalUnidadeSaudeImpressaoDto(
                profissionalSolicitanteNome = lotacao.profissional?.let { it.nomeSocial ?: it.nomeCivil },
                profissionalSolicitanteCns = lotacao.profissional?.cns,
                profissionalSolicitanteEspecialidade = lotacao.cbo?.nome,
                unidadeSaudeNome = lotacao.unidadeSaude?.nome,
                unidadeSaudeCnes = lotacao.unidadeSaude?.cnes,
                unidadeSaudeMunicipioNome = lotacao.unidadeSaude?.endereco?.municipio?.nome,
            )
        } ?: ProfissionalUnidadeSaudeImpressaoDto()
}
