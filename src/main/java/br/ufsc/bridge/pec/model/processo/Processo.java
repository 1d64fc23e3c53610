/*
 * Maps a run of a process: when it started and its StatusProcesso, stored by constant name. The id
 * is assigned by the database.
 */
package br.ufsc.bridge.pec.model.processo;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Processo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private LocalDateTime inicio;

	@Enumerated(EnumType.STRING)
	private StatusProcesso status;
}
