/*
 * Re-links a citizen to a health unit and team after a citizen save, using the latest sent
 * individual registration found by CidadaoVinculacaoEquipeFichaIndividualQuery. execute looks up
 * that registration from the CPF, the CNS or the last registration UUID, and without one nothing
 * changes. For a citizen flagged as deceased, every link row is cleared through a bulk update.
 * Otherwise, an existing link whose CNES was cleared gets its unit, team, registration UUID and
 * professional filled back in, unless the registration records an exit by territory change or
 * death. The restored entity is returned, and every other path returns null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command;

import br.gov.bradebex.esus.cds.common.api.enums.cadastroindividual.PerguntaDetalheDbEnum;
import br.gov.bradebex.esus.model.cds.CdsProfissional;
import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe;
import br.gov.bradebex.esus.model.cds.cidadao.q4.QCidadaoVinculacaoEquipe;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInputDto;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoVinculacaoFichaDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoVinculacaoFichaQueryInput;
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.enums.CdsOrigemEnum;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CidadaoVinculacaoEquipeSave {

    @Autowired
    final private DAO dao;

    @Autowired
    private final CidadaoVinculacaoEquipeFichaIndividualQuery fichaIndividualQuery;


    public CidadaoVinculacaoEquipe execute(CidadaoInputDto input) {
        CidadaoVinculacaoFichaDto cidadaoVinculacaoFichaDto = getCidadaoVinculacaoFichaDto(input);

        if (cidadaoVinculacaoFichaDto != null) {
            // Death is checked only after a registration was found, so a deceased citizen without
            // any sent registration keeps its link untouched.
            if (Boolean.TRUE.equals(input.getCidadaoFaleceu())) {
                desvincular(input.getId());
                return null;
            } else {
                return restaurarVinculoFci(cidadaoVinculacaoFichaDto, input.getId());
            }
        } else {
            return null;
        }
    }

    /**
     * Clears unit, team, exit flags, registration UUID and professional on every link row of this
     * citizen. Each row also gets a fresh UUID, an unsent status, the current form version and the
     * current update date.
     */
    private void desvincular(Long idCidadao) {
        dao.queryFactory()
                .update(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
                .setNull(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cnes)
                .setNull(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.ine)
                .setNull(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.statusSaidaCadastroObito)
                .setNull(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.statusSaidaCadastroTerritorio)
                .setNull(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.uuidCadastroIndividual)
                .setNull(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.profissionalCadastranteCds().id)
                .set(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.uuid, UUID.randomUUID().toString())
                .set(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.stEnvio, Boolean.FALSE)
                .set(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.versaoFicha, TransportVersionEnum.getCurrent().asString())
                .set(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.dataAtualizacaoCadastro, new Date())
                .where(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cidadao().id.eq(idCidadao))
                .execute();
    }

    private CidadaoVinculacaoFichaDto getCidadaoVinculacaoFichaDto(CidadaoInputDto input) {
        return fichaIndividualQuery.execute(new CidadaoVinculacaoFichaQueryInput(
                input.getCpf(),
                input.getCns(),
                input.getUuidUltimaFicha()
        ));
    }

    /**
     * Restaura o vinculo caso o cidadão não seja 'Saida Territorio'
     */
    private CidadaoVinculacaoEquipe restaurarVinculoFci(CidadaoVinculacaoFichaDto cidadaoVinculacaoFichaDto, Long cidadaoId) {
        // No link row for the citizen means nothing to restore; no row is created here.
        final CidadaoVinculacaoEquipe cidadaoVinculacaoEquipeEntity = getVinculacaoByCidadaoId(cidadaoId);

        if (cidadaoVinculacaoEquipeEntity != null && isRestauracaoVinculacao(cidadaoVinculacaoFichaDto, cidadaoVinculacaoEquipeEntity)) {
            return setVinculacaoCidadaoEquipe(cidadaoVinculacaoFichaDto, cidadaoVinculacaoEquipeEntity);
        } else {
            return null;
        }
    }

    /**
     * Copies unit, team, registration UUID and registering professional from the query result onto
     * the loaded entity. It clears both exit flags and marks the entity unsent, with a fresh UUID,
     * PEC origin and the current form version. The professional is set through dao.getReference
     * with the id from the query.
     */
    private CidadaoVinculacaoEquipe setVinculacaoCidadaoEquipe(CidadaoVinculacaoFichaDto cidadaoVinculacaoFichaDto, CidadaoVinculacaoEquipe cidadaoVinculacaoEquipe) {
        cidadaoVinculacaoEquipe.setCnes(cidadaoVinculacaoFichaDto.getCnes());
        cidadaoVinculacaoEquipe.setIne(cidadaoVinculacaoFichaDto.getIne());
        cidadaoVinculacaoEquipe.setDataAtualizacaoCadastro(new Date());
        cidadaoVinculacaoEquipe.setUuidCadastroIndividual(cidadaoVinculacaoFichaDto.getUuidCadastroIndividual());
        cidadaoVinculacaoEquipe.setUuid(UUID.randomUUID().toString());
        cidadaoVinculacaoEquipe.setStatusSaidaCadastroObito(false);
        cidadaoVinculacaoEquipe.setStatusSaidaCadastroTerritorio(false);
        cidadaoVinculacaoEquipe.setStEnvio(false);
        cidadaoVinculacaoEquipe.setUtilizarCadastroIndividual(true);
        cidadaoVinculacaoEquipe.setTpCdsOrigem(CdsOrigemEnum.PEC.getId());
        cidadaoVinculacaoEquipe.setProfissionalCadastranteCds(dao.getReference(CdsProfissional.class, cidadaoVinculacaoFichaDto.getCdsProfId()));
        cidadaoVinculacaoEquipe.setVersaoFicha(TransportVersionEnum.getCurrent().asString());
        return cidadaoVinculacaoEquipe;
    }

    /**
     * True when the registration's exit answer is a territory change or a death, compared by id; a
     * null dto or no exit answer gives false.
     */
    private boolean hasSaidaTerritorio(CidadaoVinculacaoFichaDto vinculacaoDto) {
        Long motivoSaidaCidadao = (vinculacaoDto != null && vinculacaoDto.getPerguntaSaidaCadastroEnum() != null) ? vinculacaoDto.getPerguntaSaidaCadastroEnum().getId() : null;
        return PerguntaDetalheDbEnum.SAIDA_CIDADAO_MUDANCA_TERRITORIO.getId().equals(motivoSaidaCidadao) || PerguntaDetalheDbEnum.SAIDA_CIDADAO_OBITO.getId().equals(motivoSaidaCidadao);
    }

    /**
     * Both conditions must hold; for example, an exit by death in the registration blocks
     * restoring even when cnes is null.
     */
    private boolean isRestauracaoVinculacao(CidadaoVinculacaoFichaDto dto, CidadaoVinculacaoEquipe cidadaoVinculacaoEquipe) {
        //Quando cnes está nulo, vinculação foi apagada
        return !hasSaidaTerritorio(dto) && cidadaoVinculacaoEquipe.getCnes() == null;
    }

    /**
     * Loads the citizen's link row by citizen id, or null when none exists.
     */
    private CidadaoVinculacaoEquipe getVinculacaoByCidadaoId(Long cidadaoId) {
        return dao.queryFactory().query()
                .select(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
                .from(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
                .where(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cidadaoId.eq(cidadaoId))
                .fetchOne();
    }

    /**
     * Constructor injection assigns the two final collaborators.
     */
    public CidadaoVinculacaoEquipeSave(final DAO dao, final CidadaoVinculacaoEquipeFichaIndividualQuery fichaIndividualQuery) {
        this.dao = dao;
        this.fichaIndividualQuery = fichaIndividualQuery;
    }

}
