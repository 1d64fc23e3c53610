package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendimentoProfissionalPuericultura {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Enumerated(EnumType.STRING)
	private TipoAleitamentoMaterno aleitamentoMaterno;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendProf;
}
