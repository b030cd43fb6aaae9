/*
 * Maps ten effort levels to display text; several levels share one label, such as 4 through 7.
 */
package app.model

enum class Difficulty(val levelNumber: Int, val levelText: String) {
	Level1(1, "Very Easy"),
	Level2(2, "Easy"),
	Level3(3, "Easy"),
	Level4(4, "Moderate"),
	Level5(5, "Moderate"),
	Level6(6, "Moderate"),
	Level7(7, "Moderate"),
	Level8(8, "Hard"),
	Level9(9, "Hard"),
	Level10(10, "All Out");
}
